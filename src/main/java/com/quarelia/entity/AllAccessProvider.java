/*
 * Supplies a ResourceProvider whose settings are always AccessLevel.ALL. Its name is built once at
 * class load by running an XOR pass over a character array.
 */
package com.quarelia.entity;

/**
 * ResourceProvider that grants access at {@link AccessLevel#ALL}.
 */
class AllAccessProvider implements ResourceProvider {
    private final static String NAME;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // The length check guards the do-while, which would otherwise write index 0 of an empty
        // array.
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 67;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 15;
                    break;
            }
            // Each character is flipped with 36 XOR a mask picked by index mod 7, so index 7
            // reuses the index-0 mask.
            chars[index] = (char) (chars[index] ^ (36 ^ mask));
            index++;
        } while (index < chars.length);
        NAME = new String(chars).intern();
    }

    @Override
    public AccessLevel getSettings() {
        return AccessLevel.ALL;
    }

    @Override
    public String getName3() {
        return NAME;
    }
}
