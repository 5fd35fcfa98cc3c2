package com.quarelia.ent.omniserver.security;

import org.apache.logging.log4j.Logger;

public class AuthException2 extends Exception {
    private static final String[] strings;

    // Decode the message strings
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char segmentLength = '\u0002';
        int pos = -1;
        if (encoded.length() != 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 66;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 106;
                        break;
                    case 5:
                        key = 16;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (53 ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= encodedLength) {
                break;
            }
            segmentLength = encoded.charAt(pos);
        }
        strings = decoded;
    }

    public AuthException2() {
    }

    public AuthException2(Throwable cause) {
        super(cause);
    }

    public void logWarning(Logger log) {
        boolean isInitialized = SecurityRequest.isUninitialized();
        String message = strings[0x1];
        if (log.isTraceEnabled()) {
            log.warn(message, this);
            if ((isInitialized ? 1 : 0) != 0) {
                return;
            }
        }
        String exceptionSuffix = strings[0];
        log.warn(new StringBuilder().append(message).append(exceptionSuffix).append(this).toString());
    }

}
