/*
 * Prints an error table's entries to standard error: a heading line, then one numbered line per
 * entry with its name and one of two flag texts. The texts come from a static array filled at
 * class load by decoding packed strings.
 */
package com.quarelia.standardviews;

class ErrorTableDumper {
    final ErrorTable model;
    String[] names;
    boolean[] flags;

    ErrorTableDumper(ErrorTable model) {
        this.model = model;
    }

    /**
     * names and flags must be assigned first, and flags needs at least as many slots as names, or
     * dump throws a NullPointerException or ArrayIndexOutOfBoundsException.
     */
    public void dump() {
        int i = ActionTarget.getMode();
        System.err.println(strings[3]);
        for (int j = 0; j < names.length; j++)
        {
            String s = names[j];
            String s2 = ((flags[j] ? strings[4] : strings[5]));
            System.err.println((strings[2] + (j + 1) + strings[1] + s + strings[0] + s2 + ""));
            // When ActionTarget.getMode() is nonzero, only the first entry is printed.
            if (i != 0)
                return;
        }

    }

    private static final String strings[];
    // Decodes two encoded parts chunk by chunk, each with its own seed.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 3;
        int offset = -1;
        int seed = 91;
        boolean secondPart = false;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                // Each char is XORed with the part's seed combined with one of seven masks picked
                // by its position in the chunk.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
            } else if (!secondPart) {
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = 3;
                offset = -1;
                seed = 90;
                secondPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
