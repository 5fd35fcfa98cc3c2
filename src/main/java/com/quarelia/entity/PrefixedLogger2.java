package com.quarelia.entity;

import com.quarelia.LoggingSetup;
import com.quarelia.util.HttpRequest2;

import org.apache.logging.log4j.Logger;

public class PrefixedLogger2 {
    public static final Logger log;
    private final String prefix;
    private static final String[] strings;
    
    private PrefixedLogger2(final String s) {
        super();
        this.prefix = s + PrefixedLogger2.strings[0];
    }
    
    public void logInfo(final String s) {
        PrefixedLogger2.log.info(this.prefix + s);
    }
    
    public void logWarn(final String s) {
        PrefixedLogger2.log.warn(this.prefix + s);
    }
    
    public void logWarn(final String s, final Throwable t) {
        PrefixedLogger2.log.warn(this.prefix + s, t);
    }
    
    public void logError(final String s) {
        PrefixedLogger2.log.error(this.prefix + s);
    }
    
    public void logError(final String s, final Throwable t) {
        PrefixedLogger2.log.error(this.prefix + s, t);
    }
    
    public void logDebug(final String s) {
        PrefixedLogger2.log.debug(this.prefix + s);
    }
    
    public static PrefixedLogger2 create(final HttpRequest2 httpRequest2, final String s) {
        return new PrefixedLogger2(s);
    }
    
    static {
        // Decodes the obfuscated string table
        final String s = "";
        final int length = s.length();
        char c = '\u0002';
        int n = -1;
        final String[] strings2 = new String[2];
        int n2 = 0;
        if (s.length() != 0) while (true) {
            ++n;
            final char[] charArray = s.substring(n, n + c).toCharArray();
            int j = 0;
            do {
                charArray[j] ^= (char) (105 ^ g(j));
                ++j;
            } while (j < charArray.length);
            strings2[n2++] = new String(charArray).intern();
            if ((n += c) < length) {
                c = s.charAt(n);
            } else {
                break;
            }
        }
        strings = strings2;
        log = LoggingSetup.getLogger(PrefixedLogger2.strings[1]);
    }
    
    private static int g(final int n) {
        switch (n % 7) {
            case 6: {
                return 46;
            }
            case 5: {
                return 72;
            }
            case 4: {
                return 97;
            }
            case 3: {
                return 83;
            }
            case 2: {
                return 38;
            }
            case 1: {
                return 14;
            }
            case 0: {
                return 24;
            }
            default: {
                return 46;
            }
        }
    }
}
