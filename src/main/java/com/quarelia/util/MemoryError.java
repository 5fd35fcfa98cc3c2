/*
 * An error type that, when built, writes three lines to standard error: a header, a byte amount
 * and the VM memory limit, both sizes formatted compactly. It also keeps a static argument array
 * shared across the class and a message table filled by the static initialiser.
 */
package com.quarelia.util;

import com.quarelia.RuntimeEnv;

public class MemoryError extends ErrorContext {

    /**
     * Static, so every instance and caller share one array; the static initialiser sets it back to
     * null.
     */
    private static String[] arguments;

    /**
     * err is shown as a byte count; the lines are printed on every construction, before any caller
     * can catch the error.
     */
    public MemoryError(String message, int err) {
        super(message);

        System.err.println(messages[2]);
        System.err.println(messages[0] + SizeAndTimeFormatter.getCurrent().formatBytesCompact(err));
        System.err.println(messages[1] + SizeAndTimeFormatter.getCurrent().formatBytesCompact(RuntimeEnv.getVmMemoryLimit()));
    }

    public static void setArguments(String[] arguments) {
        MemoryError.arguments = arguments;
    }

    public static String[] getArguments() {
        return arguments;
    }

    private static final String[] messages;

    // Decodes the string table chunk by chunk.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        setArguments((String[]) null);
        // Length of the first chunk; each later length is read from the character that follows a
        // chunk.
        char chunkLength = '\t';
        int pos = -1;
        while (!encoded.isEmpty()) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                // Each character is XORed with 77 combined with a mask that repeats every seven
                // positions.
                chars[j] = (char) (chars[j] ^ (77 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
            } else {
                break;
            }
        }
        messages = decoded;
    }

}
