package com.quarelia;

public class DoubleStamp extends Stamp implements StateFlags {
    public double value;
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
                        mask = 124;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 17;
                        break;
                    default:
                        mask = 55;
                }
                chars[j] = (char) (chars[j] ^ (60 ^ mask));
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
        return value == -Double.MAX_VALUE;
    }

    @Override
    public boolean sameAs(Stamp stamp) {
        double value2 = ((DoubleStamp) stamp).value;
        return value == value2;
    }

    @Override
    public boolean isBusy() {
        return value < 0;
    }

    @Override
    public boolean isValid() {
        return value == 0;
    }

    @Override
    public boolean isEmpty() {
        return value > 0;
    }

    @Override
    public String toString() {
        int i = index;
        double val = value;
        return strings[0] + i + strings[1] + val + "";
    }
}
