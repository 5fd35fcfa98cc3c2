package com.quarelia;

public class StringStamp extends Stamp {
    public String text;
    private static final String[] strings;

    static {
        // decodes the packed string table
        String[] rawStrings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0005';
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 19;
                        break;
                    default:
                        mask = 69;
                }
                chars[j] = (char) (chars[j] ^ (67 ^ mask));
                j++;
            } while (j < chars.length);
            rawStrings[count++] = new String(chars).intern();
            pos += partLength;
            if (pos >= packedLength) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        strings = rawStrings;
    }

    @Override
    public boolean isUnset() {
        return text == null;
    }

    @Override
    public boolean sameAs(Stamp stamp) {
        String value2 = ((StringStamp) stamp).text;
        return text == value2 || (text != null && value2 != null && value2.equalsIgnoreCase(text));
    }

    @Override
    public String toString() {
        int i = this.index;
        String v = this.text;
        return strings[0] + i + strings[1] + v + "";
    }
}
