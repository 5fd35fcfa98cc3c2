/*
 * Builds a ServiceContext from the last FileSource of a shape container. It loads the resource at
 * the source's location and opens it either as an encrypted session or through a config-file
 * reader with fixed display options. It then binds the session's view to its model, applies the
 * model's settings and bundles source, session and fingerprint into the context. It also logs
 * current heap use and hands out table loaders. A static block fills the string table used for
 * logger names and messages, and creates the codec that decrypts stored passwords.
 */
package com.quarelia;

import java.io.IOException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.DisplayOptions;
import com.quarelia.util.Charsets;
import com.quarelia.util.ElementFactory;
import com.quarelia.util.ShapeContainer;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StopWatch;
import com.quarelia.util.StringCodec;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.DataFingerprint;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class ProjectLoader implements ElementFactory<ServiceContext,FileSource> {

    public static void logMemoryUsage() {
        // Used heap is the runtime's total memory minus its free memory, formatted as bytes by the
        // current formatter.
        getLogger().log(Level.INFO, strings[1] + SizeAndTimeFormatter.getCurrent().formatBytes(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    }

    private static Logger getLogger() {
        return LoggingSetup.getLogger(strings[0]);
    }

    @Override
    public ServiceContext create(ShapeContainer<ServiceContext,FileSource> shapes) throws IOException, WrappedException {
        try {
            boolean loggingEnabled = ServiceContext.isEnabled();
            FileSource source = shapes.getLast();
            Resource file = ResourceLoader2.load(source.location);
            // A missing resource is reported as an IllegalStateException, which the IOException
            // handler below does not catch.
            if (file == null) throw new IllegalStateException();

            DisplayOptions displayOptions0 = new DisplayOptions();
            displayOptions0.locked = true;
            displayOptions0.expanded = false;
            displayOptions0.dirty = true;
            // Of these options, only the shown flag depends on the source; it mirrors
            // doLegacyFileFixes.
            displayOptions0.shown = source.doLegacyFileFixes;

            StopWatch watch = null;
            ServiceContext context;
            try {

                EditorFactory session;
                if (SessionFactory.isEncrypted(file)) {
                    // A stored password is decrypted with the shared codec and turned into text
                    // with Charsets.UTF8Alias; when none is stored, null goes to the session
                    // factory.
                    String password = source.encryptedPassword == null ? null : new String(lock.decrypt(source.encryptedPassword), Charsets.UTF8Alias);
                    session = SessionFactory.open(file, password, true).get();
                } else {
                    session = EditorFactory.open(new ConfigFileReader(file), null, displayOptions0);
                }
                // The fingerprint is taken with the expanded flag, which was set to false above.
                DataFingerprint fingerprint = file.fingerprint(displayOptions0.expanded);
                if (watch != null) watch.lap(strings[4]);

                session.view.setModel(session.getModel());
                if (watch != null) watch.lap(strings[2]);

                session.getModel().getSettings().apply();
                if (watch != null) watch.lap(strings[3]);

                context = new ServiceContext(source, session, fingerprint);
            } finally {
                if (watch != null) watch.stop();
            }

            if (loggingEnabled) Bean.reset(new String[2]);

            return context;
        } catch (IOException e) {
            // IOExceptions from loading or opening pass through checkIoException, which returns
            // them unchanged, and are rethrown.
            throw checkIoException(e);
        }
    }

    /** The reader of the table of the document at the location. */
    public static DocumentTableLoader open(Resource2 location) {
        return new DocumentTableLoader(location);
    }

    static private IOException checkIoException(IOException exception) {
        return exception;
    }

    static final StringCodec lock;
    private static final String[] strings;

    static {
        // decodes the two packed string tables
        String[] rawStrings = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Each segment is preceded by one char that gives its length; the first segment's length
        // is set here, and after each segment the char at the next position gives the length of
        // the following one.
        char partLength = '\u0018';
        int key = 7;
        int pos = -1;
        boolean secondPart = false;
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 111;
                        break;
                    default:
                        mask = 8;
                }
                // Every char is XORed with the current key combined with a mask picked by the
                // char's position modulo 7.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            rawStrings[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            // When the first table runs out, the loop restarts once on the second table with its
            // own key and starting length; running out a second time ends decoding.
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            partLength = '\f';
            key = 50;
            pos = -1;
        }
        strings = rawStrings;
        // A single codec instance is shared by every load that decrypts a stored password.
        lock = new StringCodec();
    }
}
