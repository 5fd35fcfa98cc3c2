/*
 * Fills in the equality case of the string comparison function: compareStrings delegates to
 * TextUtil.isEqual, and the label, description key and symbol come from this class's own private
 * three-entry table. Because the base class table is private, the index values here refer only to
 * this table.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;

public class StringEqualsFunction extends AbstractStringEqualityFunction {
    @Override
    protected boolean compareStrings(String string1, String string2) {
        return TextUtil.isEqual(string1, string2);
    }

    @Override
    public String getLabel() {
        return STRINGS[0];
    }

    /**
     * Ignores the flag and always looks up the same message key.
     */
    @Override
    public String getDescription(boolean abbreviated) {
        return Messages.get(STRINGS[1]);
    }

    @Override
    protected String getSymbol() {
        return STRINGS[2];
    }

    /**
     * Filled once by the static initializer below.
     */
    private static final String[] STRINGS;

    static {
        // length-prefixed entries, xor-masked with a fixed key
        final int[] mask = {83, 107, 75, 71, 23, 105, 101};
        // Entries are packed in one string; the first is 10 characters long, and each later entry
        // is preceded by a character giving its length.
        final String data = "";
        final int key = 122;
        String[] decoded = new String[3];
        int arrayIndex = 0;
        int length = 10;
        int start = 0;

        // A data string with no characters is skipped and decodes nothing.
        if (data.length() != 0) while (true) {
            final char[] chars = data.substring(start, start + length).toCharArray();
            int posInString = 0;
            do {
                // Each character is XORed with the fixed key combined with a mask entry that
                // repeats every seven characters.
                chars[posInString] = (char) (chars[posInString] ^ (key ^ mask[posInString % 7]));
                posInString++;
            } while (posInString < chars.length);

            decoded[arrayIndex++] = new String(chars).intern();
            start += length;
            if (start >= data.length())
                break;
            // Reads the next entry's length and steps past it before the next slice.
            length = data.charAt(start++);
        }
        STRINGS = decoded;
    }
}
