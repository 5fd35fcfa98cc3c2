package com.quarelia.util;

public class FixedColorSpec implements Transformable {

    private float first;
    private float second;

    private String text;

    private static final String[] STRINGS = decode("", 2, 2, 86, new int[] {22, 48, 56, 23, 33, 73, 101});

    public FixedColorSpec(float hue) {
        this(hue,-1f);
    }

    public FixedColorSpec(float hue,
                          float desaturate) {
        this.first = hue;
        this.second = desaturate;
        
        text = STRINGS[1] + first + STRINGS[0] + second + "";
    }

    /**
     * Splits the data into parts, the first of the given length and each further one preceded by a length char,
     * and unmasks every char of a part with the key and the mask entry for its position.
     */
    private static String[] decode(String data, int firstLength, int count, int key, int[] mask) {
        String[] parts = new String[count];
        int index = 0;
        int pos = 0;
        int length = firstLength;
        if (data.isEmpty()) return parts;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            }
            parts[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return parts;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    @Override
    public void apply(float[] field) {
        field[0] = first;
        if (second >= 0)
            field[1] = second;
    }

    @Override
    public String describe() {
        return toString();
    }

    @Override
    public String toString() {
        return text;
    }
}
