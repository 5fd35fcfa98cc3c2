/*
 * Cache policy that admits nothing: every count weighs zero and only a zero-size entry fits, so
 * containsNext is true only for an entrySize of -1. A single instance is created in the static
 * initializer once its display name is built.
 */
package com.quarelia.datamodel;

public class NoCache extends Cache2 {
    public static final NoCache INSTANCE;

    private static final String name;

    /**
     * Do not construct, use the INSTANCE field.
     */
    private NoCache() {
    }

    @Override
    public int weightOf(int datasetSize) {
        return 0;
    }

    @Override
    public boolean contains(long entrySize, int count) {
        // Only an empty entry counts as contained.
        return entrySize == 0;
    }

    @Override
    public String toString() {
        return name;
    }

    static {
        // Decodes the name string.
        char[] cleartext = "".toCharArray();
        int cipherPos = 0;
        if (cleartext.length > 0) do {
            int key;
            switch (cipherPos % 7) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 58;
                    break;
                case 4:
                    key = 73;
                    break;
                case 5:
                    key = 86;
                    break;
                default:
                    key = 16;
                    break;
            }

            // Each char is XORed with 63 combined with one of seven keys, chosen by its position
            // modulo 7.
            cleartext[cipherPos] = (char) (cleartext[cipherPos] ^ (63 ^ key));
            ++cipherPos;
        } while (cipherPos < cleartext.length);

        name = new String(cleartext).intern();
        // INSTANCE is assigned after name, so toString on it always sees the built name.
        INSTANCE = new NoCache();
    }
}
