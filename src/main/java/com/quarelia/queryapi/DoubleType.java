/*
 * Type descriptor for floating-point values. getType reports Double.class, and toString gives the
 * simple name of DataTypes followed by a suffix that is worked out once when the class loads.
 */
package com.quarelia.queryapi;

class DoubleType implements TypedValue2 {

    private static final String suffix;

    static {
        // Decodes the obfuscated suffix text.
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 124;
                    break;
                case 4:
                    key = 12;
                    break;
                case 5:
                    key = 49;
                    break;
                default:
                    key = 20;
                    break;
            }
            // Each character is XORed with 75 ^ key, where the key is chosen by index % 7. At
            // index 0 the key is 115, so the mask is 75 ^ 115 = 56.
            chars[index] = (char) (chars[index] ^ (75 ^ key));
        }
        suffix = new String(chars).intern();
    }

    @Override
    public Class getType() {
        return Double.class;
    }

    @Override
    public String toString() {
        return (DataTypes.class).getSimpleName() + suffix;
    }
}
