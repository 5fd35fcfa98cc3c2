/*
 * Supplies a resource provider whose access level is always ALL and whose name is a string rebuilt
 * once, when the class loads, from a character table.
 */
package com.quarelia.entity;

class ConstantEntry implements ResourceProvider {
    private static final String value;

    @Override
    public AccessLevel getSettings() {
        return AccessLevel.ALL;
    }

    @Override
    public String getName3() {
        return ConstantEntry.value;
    }

    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        // The guard skips the loop on an empty table. Otherwise each character is XORed with 25
        // combined with a mask that cycles through seven values by index.
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 60;
                    break;
                case 5:
                    mask = 124;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (25 ^ mask));
            index++;
        } while (index < chars.length);
        // Interning returns the pooled canonical instance, so equal names share one reference.
        value = new String(chars).intern();
    }
}
