package com.quarelia.entity;

class EditionInfo implements RouteOptions {

    private static final String[] STRINGS = new String[2];

    static {
        decode("", 49, 79, 0);
    }

    /**
     * Decodes the masked chunks of {@code data} into {@link #STRINGS}, starting at {@code index}.
     * The first chunk is {@code firstLength} long; every later chunk is preceded by its length.
     */
    private static int decode(String data, int firstLength, int key, int index) {
        int[] mask = {88, 87, 60, 41, 78, 44, 33};
        int length = firstLength;
        int pos = 0;
        if (data.isEmpty()) return index;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            STRINGS[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    @Override
    public String getName3() {
        return STRINGS[1];
    }

    @Override
    public String getDescription() {
        return STRINGS[0];
    }
    
    @Override 
    public AccessLevel getSettings() {
        return AccessLevel.PAID_ONLY;
    }

}
