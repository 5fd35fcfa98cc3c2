package com.quarelia.standardviews;

public class Position2
extends ScaledSize {
    long timestamp;
    private static final String[] STRINGS;

    // Decodes the masked string constants.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        if (encoded.length() == 0) STRINGS = decoded; else nextChunk: while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            int key = 90;
            boolean checkEnd = charCount > 1;
            while (true) {
                if (!checkEnd) {
                    int writeIndex = index;
                    while (true) {
                        char original = chars[writeIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 7;
                                break;
                            case 1:
                                mask = 91;
                                break;
                            case 2:
                                mask = 29;
                                break;
                            case 3:
                                mask = 108;
                                break;
                            case 4:
                                mask = 57;
                                break;
                            case 5:
                                mask = 83;
                                break;
                            default:
                                mask = 44;
                                break;
                        }
                        chars[writeIndex] = (char) (original ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            break;
                        }
                        writeIndex = key;
                    }
                    checkEnd = true;
                    continue;
                }
                if (charCount <= index) {
                    String value = new String(chars).intern();
                    decoded[count++] = value;
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                        break;
                    }
                    STRINGS = decoded;
                    break nextChunk;
                }
                checkEnd = false;
            }
        }
    }

    @Override
    public String toString() {
        int width = this.width;
        long timestamp = this.timestamp;
        double scale = this.scale;
        return STRINGS[2] + width + STRINGS[0] + timestamp + STRINGS[1] + scale + "";
    }
}
