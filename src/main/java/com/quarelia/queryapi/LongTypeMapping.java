/*
 * Describes a typed value whose type is always `Long`. Its text form is the simple name of
 * `DataTypes` followed by a suffix decoded once at class load.
 */
package com.quarelia.queryapi;

class LongTypeMapping implements TypedValue2 {

    /**
     * Decoded once when the class loads and shared by every `toString` call.
     */
    private static final String NAME_SUFFIX = decode("");

    // Unscrambles a literal by XOR with a position-dependent key.
    private static String decode(String scrambled) {
        // Each character is XORed with `55 ^ keyAt(i)`, using keys that repeat every 7 positions,
        // and the result is interned.
        char[] chars = scrambled.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] ^= (char) (55 ^ keyAt(i));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int position) {
        switch (position % 7) {
            case 0:
                return 119;
            case 1:
                return 105;
            case 2:
                return 70;
            case 3:
                return 60;
            case 4:
                return 56;
            case 5:
                return 94;
            default:
                return 99;
        }
    }

    @Override
    public Class getType() {
        return Long.class;
    }

    @Override
    public String toString() {
        return DataTypes.class.getSimpleName() + NAME_SUFFIX;
    }
}
