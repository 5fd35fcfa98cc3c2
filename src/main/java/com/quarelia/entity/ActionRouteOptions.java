/*
 * Supplies fixed route options: a name and a description taken from a two-slot table filled once
 * in the static block, and an access level that is always PAID_ONLY.
 */
package com.quarelia.entity;

class ActionRouteOptions implements RouteOptions {
    @Override
    public String getName3() {
        return strings[0];
    }

    @Override
    public String getDescription() {
        return strings[1];
    }

    @Override
    public AccessLevel getSettings() {
        return AccessLevel.PAID_ONLY;
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decode("", 57, 70, decoded, 0);
        strings = decoded;
    }

    // Decodes a table of length-prefixed chunks, each XOR-masked with the given key.
    private static int decode(String data, int firstLength, int key, String[] out, int count) {
        int[] masks = {45, 29, 26, 83, 30, 25, 82};
        int position = 0;
        int length = firstLength;
        if (data.isEmpty()) return count;
        while (true) {
            // Each chunk after the first is preceded by one character whose code is that chunk's
            // length, e.g. with firstLength 57 the first 57 characters form entry 0, the character
            // at index 57 gives the next length n, and the n characters after it form entry 1.
            char[] chars = data.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            position += length;
            if (position >= data.length()) {
                // Returns the next free slot, so a later call can continue filling the same array.
                return count;
            }
            length = data.charAt(position);
            position++;
        }
    }
}
