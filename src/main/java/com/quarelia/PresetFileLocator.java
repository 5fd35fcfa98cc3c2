/*
 * Provides one shared FileLocator whose settings all come from a string table built when the class
 * loads. The static block fills STRINGS first and only then creates INSTANCE, because the private
 * constructor reads entries from that table.
 */
package com.quarelia;

public class PresetFileLocator
extends FileLocator {
    
    public static final PresetFileLocator INSTANCE;
    
    private static final String[] STRINGS;
    
    private PresetFileLocator() {
        // Passes five table entries and a null second argument to FileLocator, in the order its
        // constructor expects.
        super(STRINGS[2],
                null,
                STRINGS[4],
                STRINGS[3],
                STRINGS[0],
                STRINGS[5],
                STRINGS[1]);
    }
    
    static {
        // Decodes the packed string table: each part is prefixed by its length.
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '%';
        int key = 36;
        boolean lastPacked = false;
        int pos = -1;
        // Each pass reads a length character, takes that many characters, transforms them and
        // stores the result. The character after each part gives the length of the next part.
        if (packedLength > 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 108;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 27;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                // Each character is XORed with the current key XORed with one of seven masks,
                // chosen by the character's index modulo 7.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastPacked) {
                break;
            }
            // After the first packed source is used up, the loop makes one more pass over a second
            // source with its own starting length and key, then stops.
            packed = "";
            packedLength = packed.length();
            partLength = '.';
            key = 16;
            pos = -1;
            lastPacked = true;
        }
        STRINGS = decoded;
        // This must come after STRINGS is assigned, or the constructor would read a null array.
        INSTANCE = new PresetFileLocator();
    }
}
