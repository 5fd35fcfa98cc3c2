/*
 * Exposes one shared data-manager resource as a managed resource. The resource is created on first
 * demand. It is loaded from the path the allocation manager has for this name, or from a default
 * resource when there is none. It is then opened if it exists and initialized. Later calls reuse
 * it and re-initialize it whenever it is persistent but its storage has vanished. Messages and
 * descriptions come from a string table built once when the class loads. A staleness check
 * compares the stored timestamp with the build date.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.Consumer;

public class DataManagerResource implements com.quarelia.resman.ManagedResource {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final DataManagerResource INSTANCE = new DataManagerResource();

    /**
     * Volatile so that the unlocked null check in loadResource sees a fully assigned value from
     * another thread.
     */
    private volatile com.quarelia.util.res.Resource resource;
    private volatile Long timestamp;

    private
    DataManagerResource() {
    }

    /**
     * Double-checked locking: only the first caller that sees null builds the resource under the
     * lock. Every call still runs the persistent-but-missing check before returning.
     */
    public com.quarelia.util.res.Resource loadResource() throws IOException {
        com.quarelia.bean.Bean[] bindings = DataCursor.getBindings();
        if (resource == null) {
            synchronized (this) {
                if (resource == null) {

                    Path path;

                    if ((path = com.quarelia.resman.AllocationManager.instance.findPath(getName())) == null) {
                        resource = loadDefaultResource();
                        if (bindings == null) {
                            resource = com.quarelia.util.res.ResourceLoader2.load(path.toFile());
                        }
                    } else {
                        resource = com.quarelia.util.res.ResourceLoader2.load(path.toFile());
                    }

                    // A loader that yields nothing stops creation with an exception, and the field
                    // stays null for the next attempt.
                    if (resource == null) {
                        throw new IllegalStateException(stringTable[1]);
                    }

                    // An open failure is reported and the resource is discarded, but the exception
                    // is not rethrown. A discard failure is logged and reported as well.
                    if (resource.exists()) {
                        try {
                            resource.open(true);
                        } catch (Exception ex) {
                            getLogger().trace(stringTable[3] + resource);
                            try {
                                resource.discard();
                            } catch (Exception ex2) {
                                getLogger().error(stringTable[9] + resource, ex2);
                                com.quarelia.util.ErrorReporter3.reportCaught(ex2);
                            }
                            com.quarelia.util.ErrorReporter3.reportCaught(ex);

                        }
                    }

                    // Runs whether or not the open above succeeded.
                    resource.initialize();
                }
            }
        }

        // Checked on every call, so a persistent resource whose storage was removed after creation
        // is set up again.
        if (resource.isPersistent() && !resource.exists()) {
            resource.initialize();
        }


        return resource;
    }

    @Override
    public String getName() {
        return com.quarelia.resman.ResourceNames.DATA_MANAGER;
    }

    @Override
    public String getDescription() {
        return stringTable[2];
    }

    @Override
    public String getLabel() {
        return com.quarelia.util.Messages.getString(stringTable[4]);
    }

    @Override
    public void visitChildren(Consumer<com.quarelia.resman.ManagedResource> consumer) {
    }

    /**
     * Forces loading and turns the checked IOException into an unchecked one for this interface
     * method.
     */
    @Override
    public Path getPath() {
        try {
            return loadResource().toPath();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void checkStaleness(long timestampNow) {
        // A held job lock is only logged; the check carries on.
        if (JobLock.INSTANCE.isLocked()) {
            getLogger().info(stringTable[6]);
        }

        Long timestampNeeded = getRequiredTimestamp();
        if (timestampNeeded == null) {
            return;
        }

        // The extra text is appended only when a timestamp was recorded and it is older than the
        // one required. With required 2000 and recorded 1500 it is added; with 2500 or no record
        // the suffix is empty. The warning itself is logged in both cases.
        final String msg =
                (timestamp == null || timestampNeeded <= timestamp) ? "" : stringTable[0];

        getLogger()
                .warn(getName() + stringTable[7] + timestampNeeded
                        + stringTable[8] + timestamp + msg);
    }

    /** The time the data must be newer than: the build of this program (null where the build records none). */
    private static Long getRequiredTimestamp() {
        java.util.Date built = com.quarelia.util.BuildInfo.getBuildDate();
        return built == null ? null : built.getTime();
    }

    private static com.quarelia.util.res.Resource loadDefaultResource() {
        return com.quarelia.util.res.ResourceLoader2.getInstance().getResource(stringTable[5]);
    }

    private static final String[] stringTable;

    static {
        final String[] strings = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '<';
        int position = -1;
        int key = 107;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int byty;
                switch (index % 7) {
                    case 0x0:
                        byty = 0x4c;
                        break;
                    case 0x1:
                        byty = 0x44;
                        break;
                    case 0x2:
                        byty = 0x77;
                        break;
                    case 0x3:
                        byty = 0x44;
                        break;
                    case 0x4:
                        byty = 0x12;
                        break;
                    case 0x5:
                        byty = 0x7d;
                        break;
                    default:
                        byty = 0x16;
                }
                // Each character is XORed with the key combined with a value chosen by its
                // position modulo 7.
                chars[index] = (char) (chars[index] ^ (key ^ byty));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // After the first packed text is used up, decoding switches once to a second one with
            // its own key and starting chunk length. It stops after that.
            if (lastPart) {
                break;
            }
            // the second packed string uses another key
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001d';
            position = -1;
            key = 12;
        }
        stringTable = strings;
    }

}
