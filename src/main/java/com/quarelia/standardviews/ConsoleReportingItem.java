/*
 * Row view whose report writes the message to standard error, followed by the first entry of a
 * static two-entry string table, the row index and the key. The second table entry is passed to
 * the superclass as the label, and isReady always returns false. The static initializer builds the
 * table once when the class loads.
 */
package com.quarelia.standardviews;

public class ConsoleReportingItem extends AbstractRowView
{
    /**
     * Filled only by the static initializer; entry 0 is used by report and entry 1 by the
     * constructor.
     */
    private static final String[] strings;
    
    public ConsoleReportingItem(final AbstractDataset abstractDataset, final int n, final String s, final String s2) {
        super(abstractDataset, n, s, s2, ConsoleReportingItem.strings[1]);
    }
    
    @Override
    public void report(final String s) {
        // Output is s, then strings[0], then the index, a single space and the key, all on one
        // line.
        System.err.println(s + ConsoleReportingItem.strings[0] + this.index + " " + this.key);
    }
    
    @Override
    public boolean isReady() {
        // Always false, so callers that wait on isReady never see this item as ready.
        return false;
    }
    
    // Decodes the packed string table.
    static {
        // Room for two entries, matching the two indices used by this class.
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int length = packed.length();
        int chunkLength = 16;
        int index = -1;
        // The first chunk is 16 characters long; after each chunk the character just past it gives
        // the length of the next one, and the loop ends once the index reaches the end of the
        // packed text.
        if (packed.length() != 0) while (true) {
            index++;
            final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do {
                final int key;
                switch (j % 7) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 22;
                        break;
                    case 3:
                        key = 102;
                        break;
                    case 4:
                        key = 122;
                        break;
                    case 5:
                        key = 3;
                        break;
                    default:
                        key = 106;
                        break;
                }
                // Each character is XORed with 5 XOR a key chosen by its position in the chunk
                // modulo 7, so the seven keys repeat along the chunk.
                chars[j] = (char)(chars[j] ^ (5 ^ key));
                j++;
            } while (j < chars.length);
            // Each decoded chunk is interned and stored in the next slot in order.
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        strings = decoded;
    }
}
