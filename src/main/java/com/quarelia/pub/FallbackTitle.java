package com.quarelia.pub;

import com.quarelia.util.Messages;

class FallbackTitle extends LabelSource {

    FallbackTitle() {
    }

    @Override
    public String getDisplayName() {
        return strings[1];
    }

    @Override
    public String getFallbackName() {
        return Messages.translate(strings[0]);
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0002';
        int position = -1;
        if (encodedLength == 0) strings = table; else outer: while (true) {
            position++;
            char[] buffer = encoded.substring(position, position + chunkLength).toCharArray();
            int limit = buffer.length;
            int index = 0;
            int key = 9;
            boolean checkEnd = limit > 1;
            while (true) {
                if (!checkEnd) {
                    int xorKey = key;
                    int target = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 95;
                                break;
                            case 1:
                                mask = 57;
                                break;
                            case 2:
                                mask = 13;
                                break;
                            case 3:
                                mask = 46;
                                break;
                            case 4:
                                mask = 47;
                                break;
                            case 5:
                                mask = 54;
                                break;
                            default:
                                mask = 103;
                                break;
                        }
                        buffer[target] = (char) (buffer[target] ^ (xorKey ^ mask));
                        index++;
                        if (key != 0) {
                            break;
                        }
                        xorKey = key;
                        target = key;
                    }
                    checkEnd = true;
                    continue;
                }
                if (limit <= index) {
                    table[count++] = new String(buffer).intern();
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                        break;
                    }
                    strings = table;
                    break outer;
                }
                checkEnd = false;
            }
        }
    }
}
