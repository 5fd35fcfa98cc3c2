/*
 * An exception whose toString passes its message as the single argument to Messages.format, using
 * formatPattern built once in the static initializer in place of the default text.
 */
package com.quarelia.util;

public class FormattedException extends MessageException {
    private static final String formatPattern;

    public FormattedException(String message) {
        super(message);
    }

    static {
        // Decode the obfuscated string constant in place
        char[] chars = "".toCharArray();
        int index = 0;

        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
            case 0:
                key = 89;
                break;
            case 1:
                key = 127;
                break;
            case 2:
                key = 33;
                break;
            case 3:
                key = 109;
                break;
            case 4:
                key = 31;
                break;
            case 5:
                key = 69;
                break;
            default:
                key = 123;
            }

            // Each character is XOR-ed with 79 combined with a key picked by index % 7, so the key
            // cycle repeats every seven characters; the array is rewritten in place before it
            // becomes the interned pattern.
            chars[index] = (char) (chars[index] ^ (79 ^ key));
            ++index;
        } while (index < chars.length);

        formatPattern = (new String(chars)).intern();
    }

    @Override
    public String toString() {
        return Messages.format(formatPattern, new Object[]{this.getMessage()});
    }
}
