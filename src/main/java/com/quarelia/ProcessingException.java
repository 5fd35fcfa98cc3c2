/*
 * Unchecked exception whose message is a fixed prefix followed by the given cause text. The prefix
 * is built once, when the class is initialised.
 */
package com.quarelia;

public class ProcessingException extends RuntimeException {
    private static final String prefix;

    public ProcessingException(String cause) {
        // String concatenation renders a null cause as the text null after the prefix.
        super(String.valueOf(prefix) + cause);
    }

    static {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int key = 55;
        int i = 0;
        // Each character is XORed with key ^ a mask picked by its position modulo 7, and the
        // result is interned as the prefix; the guard skips the do-while when the source has no
        // characters.
        if (charArray.length != 0) do {
            final char c2;
            switch (i % 7) {
                case 0: {
                    c2 = '\u0044';
                    break;
                }
                case 1: {
                    c2 = '\u0044';
                    break;
                }
                case 2: {
                    c2 = 'a';
                    break;
                }
                case 3: {
                    c2 = 'Z';
                    break;
                }
                case 4: {
                    c2 = '/';
                    break;
                }
                case 5: {
                    c2 = '\u0010';
                    break;
                }
                default: {
                    c2 = '*';
                    break;
                }
            }
            charArray[i] = (char)(charArray[i] ^ (key ^ c2));
            i++;
        } while (i < length);
        prefix = new String(charArray).intern();
    }
}
