/*
 * Generates a short random code and returns the first one the caller's predicate accepts. Each
 * attempt builds a candidate by drawing characters from a table entry with a SecureRandom index
 * and passes it to the predicate. A true result ends the search. After the attempt limit, an
 * IOException is thrown.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.function.Function;

public final class CodeGenerator {
    static final int MAX_ATTEMPTS = 100;
    static final int CODE_LENGTH = 6;
    static final String CODE_CHARS;
    private static final String[] strings;

    /**
     * The predicate decides acceptance: true returns the candidate, and false starts a new
     * attempt. A null result fails on unboxing with a NullPointerException.
     */
    public static String generateUniqueCode(Function<String, Boolean> function) throws Exception {
        String[] state = ConnectionDetails4.getState();
        SecureRandom secureRandom = new SecureRandom();
        int attempt = 1;
        // The literal limit matches MAX_ATTEMPTS, so a caller can get at most 100 predicate calls
        // before the exception.
        while (attempt <= 100) {
            // Each attempt gets a fresh builder sized to CODE_LENGTH, so candidates never share
            // characters from an earlier attempt.
            StringBuilder builder = new StringBuilder(6);
            int index = 0;
            while (index < 6) {
                String[] table = CodeGenerator.strings;
                builder.append(table[2].charAt(secureRandom.nextInt(table[0].length())));
                index++;
                if (state != null) {
                    break;
                }
            }
            String string = builder.toString();
            if (function.apply(string)) {
                if (Bean.getStateFlags() != null) {
                    return string;
                }
                // When Bean reports no state flags, a new four-slot array is stored in
                // ConnectionDetails4 before the accepted code is returned. The returned code is
                // the same either way.
                ConnectionDetails4.setState(new String[4]);
                return string;
            }
            attempt++;
            if (state != null) {
                break;
            }
        }
        // This is reached only when no attempt was accepted, and the exception message comes from
        // table entry 1.
        throw new IOException(strings[1]);
    }
    
    static {
        // Decodes the obfuscated string table
        final String s = "";
        final int length = s.length();
        char c = '$';
        int n = -1;
        final String[] strings2 = new String[3];
        int n2 = 0;
        if (s.length() != 0) while (true) {
            ++n;
            final char[] charArray = s.substring(n, n + c).toCharArray();
            int j = 0;
            do {
                charArray[j] ^= (char) (84 ^ g(j));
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
        CODE_CHARS = CodeGenerator.strings[2];
    }
    
    /**
     * Supplies a per-position key value that repeats every seven characters. The static block XORs
     * it with a fixed constant. A negative position gives a negative remainder and falls to the
     * default case.
     */
    private static int g(final int n) {
        switch (n % 7) {
            case 6: {
                return 92;
            }
            case 5: {
                return 8;
            }
            case 4: {
                return 48;
            }
            case 3: {
                return 51;
            }
            case 2: {
                return 21;
            }
            case 1: {
                return 109;
            }
            case 0: {
                return 123;
            }
            default: {
                return 92;
            }
        }
    }
}
