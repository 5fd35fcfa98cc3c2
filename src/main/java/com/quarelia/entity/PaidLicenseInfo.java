/*
 * RouteOptions entry that always reports AccessLevel.PAID_ONLY and takes its name and description
 * from a two-slot string table built once in the static initializer.
 */
package com.quarelia.entity;

/**
 * Marks options that are available in the paid version only.
 */
class PaidLicenseInfo implements RouteOptions {
    private static final String[] STRINGS;

    static {
        // decode the packed string table
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        // The first segment's length is this char's code, and each later length is read from the
        // char that follows the previous segment.
        int segmentLength = '8';
        int position = -1;
        if (packedLength > 0) while (true) {
            position++;
            final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: mask = 70; break;
                    case 1: mask = 57; break;
                    case 2: mask = 93; break;
                    case 3: mask = 83; break;
                    case 4: mask = 97; break;
                    case 5: mask = 116; break;
                    default: mask = 1; break;
                }
                // Each char is XORed with 121 combined with a mask chosen by its index mod 7, so
                // the key repeats every seven chars.
                chars[index] = (char) (chars[index] ^ (121 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves past the segment; the char found there is the next length, and position++ at
            // the top of the loop steps over it.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    @Override public AccessLevel getSettings() {
        return AccessLevel.PAID_ONLY;
    }
    @Override public String getName3() {
        // Name and description are the first and second decoded segments.
        return STRINGS[0];
    }
    @Override public String getDescription() {
        return STRINGS[1];
    }
}
