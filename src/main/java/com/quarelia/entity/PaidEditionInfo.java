/*
 * Route option that always reports the paid-only access level. Its name and description come from
 * a two-slot string table that the static block fills once at class load.
 */
package com.quarelia.entity;

class PaidEditionInfo implements RouteOptions {
    @Override
    public AccessLevel getSettings() {
        return AccessLevel.PAID_ONLY;
    }

    @Override
    public String getName3() {
        return strings[1];
    }

    @Override
    public String getDescription() {
        return strings[0];
    }

    private static final String[] strings = new String[2];

    static {
        unpack("", 58, 111, strings, 0);
    }

    // Strings are stored as length-prefixed chunks, each character masked by its position.
    private static int unpack(String packed, int chunkLength, int mask, String[] target, int count) {
        // Each character is XORed with mask ^ key[i % 7], and the character after each chunk gives
        // the next chunk's length.
        int[] key = {56, 12, 5, 76, 26, 30, 119};
        int pos = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (mask ^ key[i % 7]));
                i++;
            } while (i < chars.length);
            target[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }
}
