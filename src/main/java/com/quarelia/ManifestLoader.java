/*
 * Reads a view's manifest resource, parses it into a ViewApiManifest and records on the
 * EmbeddedView either the manifest or the reason it failed. loadManifest finds the resource with a
 * key from a string table built in the static initializer and delegates to parseManifest. It then
 * sets the manifest and the invalid reason so that the view never holds both at once.
 * parseManifest opens a MessageDialogs scope and closes it on both the normal and the failing
 * path. A static int array is exposed through a getter and setter and cleared when the class
 * initialises.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.StaticResource;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ValidationException;

public class ManifestLoader {

    public static final String MANIFEST_FILENAME = "manifest.json";
    public static final String INDEX_FILENAME = "index.html";
    private static int[] pendingState;
    private static final String[] keys;
    static {
        // Two slots, one for each key used below; each decoded chunk fills the next slot.
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        // Length of the first chunk; after each chunk, the character at the next offset gives the
        // following chunk's length.
        char chunkLength = '\r';
        int offset = -1;
        setPendingState((int[]) null);
        // Decodes the packed string table chunk by chunk.
        if (packedLength == 0) keys = decoded; else while (true) {
            // Steps past the length character before each chunk; starting at -1 makes the first
            // chunk begin at 0.
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            final int charCount = chars.length;
            int index = 0;
            boolean first = charCount <= 1;
            while (first || index < charCount) {
                first = false;
                int mask;
                // Each character is XORed with 105 combined with a mask chosen by its position
                // modulo seven, so the pattern repeats every seven characters.
                switch (index % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 2;
                        break;
                    case 4:
                        mask = 109;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (105 ^ mask));
                index++;
            }
            // Interning makes each decoded key the JVM's canonical String instance.
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            keys = decoded;
            break;
        }
    }

    public static void loadManifest(final EmbeddedView view) {
        final int[] pendingStateRef = getPendingState();
        // Looks up the resource in the view's filename map by the first key; if the lookup gives
        // null, parseManifest rejects it with a ValidationException.
        final StaticResource manifestRes = view.resourcesByFilename.get(ManifestLoader.keys[0x0]);
        try {
            final ViewApiManifest manifest = parseManifest(manifestRes);
            // Parsed manifests are marked as not native before they are attached to the view.
            manifest.isNative = false;
            view.manifest = manifest;
            view.invalidReason = null;
        } catch (ValidationException | RestApiException e) {
            view.manifest = null;
            view.invalidReason = e.getMessage();
        }
        if (Bean.getRegistryInstance() == null) {
            setPendingState(new int[0x3]);
        }
    }

    public static ViewApiManifest parseManifest(final StaticResource manifestRes) throws ValidationException, RestApiException {
        final int[] pendingStateRef = getPendingState();
        // The scope must be closed on every path: the catch closes it before rethrowing, and the
        // normal path closes it after parsing.
        final ActivityLog log = MessageDialogs.pushScope();
        final ViewApiManifest manifest;
        try {
            try {
                if (manifestRes == null) {
                    throw new ValidationException(ManifestLoader.keys[0x1]);
                }
            } catch (ValidationException ex) {
                // wrapError returns the exception unchanged, so the same ValidationException
                // reaches the outer catch, which closes the scope first.
                throw wrapError(ex);
            }
            final String json = manifestRes.getText();
            // Binding errors from JsonBinder, such as RestApiException, also pass through the
            // outer catch, so the scope is closed before they propagate.
            manifest = JsonBinder.lenientAliasCopy.fromStringLogged(json, ViewApiManifest.class, false);
        } catch (Throwable t) {
            log.close();
            // Rethrowing a caught Throwable compiles because Java's precise rethrow limits it to
            // the checked exceptions the try block can throw.
            throw t;
        }
        log.close();
        if (pendingStateRef != null) {
            Bean.setStringTable(new String[0x4]);
        }
        return manifest;
    }

    public static void setPendingState(final int[] pendingState) {
        ManifestLoader.pendingState = pendingState;
    }

    public static int[] getPendingState() {
        return ManifestLoader.pendingState;
    }

    private static ValidationException wrapError(final ValidationException ex) {
        return ex;
    }

}
