package com.quarelia;

import com.quarelia.util.Messages;

/**
 * Decodes a table of stored strings when loaded and hands each one to {@link Messages}.
 */
public class StringTableHolder {

    /** The decoded string table. */
    private static String[] stringTable;

    static {
        String[] table = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\b';
        int pos = -1;
        int key = 71;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            table[count++] = decode(chunk, key);
            // each chunk is followed by the length of the next one
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the second part starts with a 4-character chunk and uses another key
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0004';
            pos = -1;
            key = 81;
            secondPart = true;
        }

        Messages.register(table[3]);
        Messages.register(table[0]);
        Messages.register(table[6]);
        Messages.register(table[21]);
        Messages.register(table[20]);
        Messages.register(table[13]);
        Messages.register(table[15]);
        Messages.register(table[7]);
        Messages.register(table[18]);
        Messages.register(table[8]);
        Messages.register(table[10]);
        Messages.register(table[1]);
        Messages.register(table[12]);
        Messages.register(table[16]);
        Messages.register(table[9]);
        Messages.register(table[2]);
        Messages.register(table[14]);
        Messages.register(table[11]);
        Messages.register(table[4]);
        Messages.register(table[19]);
        Messages.register(table[5]);
        Messages.register(table[17]);
        stringTable = table;
    }

    /** The decoded string table. */
    public static String[] getStringTable() {
        return stringTable;
    }

    public static void setStringTable(String[] table) {
        stringTable = table;
    }

    /**
     * Undoes the XOR encoding of one stored chunk.
     */
    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 78;
                    break;
                case 5:
                    mask = 127;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
