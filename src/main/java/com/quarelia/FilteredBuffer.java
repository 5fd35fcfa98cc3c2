/*
 * Narrows the table types accepted by TableLoader: a type passes only if the superclass accepts it
 * and it does not match, ignoring case, one excluded name, decoded once at class load by XOR with
 * a repeating seven-position mask.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;

class FilteredBuffer extends TableLoader {

    final Owner2 owner;

    FilteredBuffer(Owner2 owner) {
        this.owner = owner;
    }

    @Override protected boolean acceptTableType(String tableType) {
        if (!super.acceptTableType(tableType)) {
            return false;
        }


        if (ValueUtils.equalIgnoreCase(tableType, excluded)) {
            return false;
        }

        return true;
    }

    private static final String excluded = decode("");

    /**
     * Decodes a string stored in encoded form.
     */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each char is XORed with 9 combined with the mask for its index modulo 7, so the key
            // pattern repeats every seven chars.
            chars[i] = (char) (chars[i] ^ (9 ^ mask(i % 7)));
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0:
                return 14;
            case 1:
                return 45;
            case 2:
                return 92;
            case 3:
                return 88;
            case 4:
                return 124;
            case 5:
                return 51;
            default:
                return 2;
        }
    }

}
