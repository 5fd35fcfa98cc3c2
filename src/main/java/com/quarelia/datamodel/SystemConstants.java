/*
 * Fills four name strings and four MIME_TYPE typed keys, once, from encoded text decoded in the
 * static block. The loop turns each chunk of the text into one string, in order, into an
 * eight-slot array. The fields then take those slots in a fixed mapping.
 */
package com.quarelia.datamodel;

class SystemConstants {

    static final String firstName;

    static final String secondName;

    static final String thirdName;

    static final String fourthName;

    static final TypedKey firstKey;

    static final TypedKey secondKey;

    static final TypedKey thirdKey;

    static final TypedKey fourthKey;

    static {
        String[] strings = new String[8];
        int count = 0;
        String data = "";
        int chunkLength = '!';
        int key = 62;
        boolean lastPart = false;
        int pos = -1;
        // Each pass reads one chunk of chunkLength chars after pos. The char that follows a chunk
        // gives the next chunk's length, so chunks can differ in length.
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 70;
                        break;
                }
                // Each char is XORed with key XOR a mask chosen by its position mod 7; index 8,
                // for example, uses the mask of case 1.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < data.length()) {
                // the next chunk length is stored inline
                chunkLength = data.charAt(pos);
                continue;
            }
            // When a block runs out, a second block is decoded once with key 96 and the array
            // count continuing, and the loop ends after that block.
            if (lastPart) {
                break;
            }
            // continue with the second encoded block
            lastPart = true;
            data = "";
            chunkLength = '!';
            key = 96;
            pos = -1;
        }
        // The array slots do not follow field order: the names take slots 0, 1, 2 and 4, and the
        // keys take 6, 5, 7 and 3, for first to fourth.
        firstName = strings[0];
        fourthName = strings[4];
        thirdName = strings[2];
        secondName = strings[1];
        fourthKey = new TypedKey(strings[3], ValueKind.MIME_TYPE);
        firstKey = new TypedKey(strings[6], ValueKind.MIME_TYPE);
        thirdKey = new TypedKey(strings[7], ValueKind.MIME_TYPE);
        secondKey = new TypedKey(strings[5], ValueKind.MIME_TYPE);
    }

}
