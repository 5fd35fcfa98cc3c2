/*
 * Holds one process-wide session callback: setSession stores it once, after Severity2.assertReady,
 * and getSession returns it, or a new LogMessageListener bound to this holder while none is set.
 * The static block fills the string table before it creates INSTANCE and LOG, because the logger
 * name and the error message both come from that table.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import org.apache.logging.log4j.Logger;

public class SessionHolder implements Model {
    public static final SessionHolder INSTANCE;
    static final Logger LOG;
    private ValueCallback session;

    private SessionHolder() {
        this.session = null;
    }

    // The session may be set only once.
    public static void setSession(final ValueCallback session) {
        Severity2.assertReady();
        // A second call throws even when it passes the same value, and the first session stays in
        // place.
        if (INSTANCE.session != null) {
            throw new IllegalStateException(SessionHolder.strings[1]);
        }
        INSTANCE.session = session;
        // When no bean registry exists, the Severity2 counters are set to a new three-element
        // array.
        if (Bean.getRegistryInstance() == null) {
            Severity2.setCounters(new int[3]);
        }
    }

    public ValueCallback getSession() {
        // While no session is set, each call builds a new listener and nothing is cached.
        return (this.session == null) ? new LogMessageListener(this) : this.session;
    }

    private static final String[] strings;

    // Decodes the class's string table, then creates the instance and logger.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = 3;
        int key = 49;
        int pos = -1;
        if (blob.length() != 0) while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 52;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // Each later chunk length is read from the char that follows the previous chunk, and
            // the loop ends once the position passes the end of the blob.
            if (pos >= blobLength) {
                break;
            }
            chunkLength = blob.charAt(pos);
        }
        strings = decoded;
        // This order matters because LOG's name is read from strings, which must be assigned
        // first.
        INSTANCE = new SessionHolder();
        LOG = LoggingSetup.getLogger(SessionHolder.strings[0]);
    }
}
