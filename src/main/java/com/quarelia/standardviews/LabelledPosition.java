package com.quarelia.standardviews;

public class LabelledPosition extends Position2 {
    String label;
    
    @Override
    public String toString() {
        return texts[1] + width + texts[0] + timestamp + "" + label + texts[2] + scale + "";
    }
    private static final String[] texts;
    static {
        String[] decoded = new String[3];
        int index = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0002';
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 42;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 45;
                        break;
                    case 4:
                        key = 90;
                        break;
                    case 5:
                        key = 25;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[k] ^= 53 ^ key;
                k++;
            } while (k < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        texts = decoded;
    }
    
}
