/*
 * A record item that holds two lists of doubles per point: addValue appends to the first and
 * setValue appends to the second. After the base reset, reset requires the first list to hold
 * exactly count values and throws IllegalStateException otherwise; the second list is not checked.
 * The message text comes from two parts built once in the static initializer.
 */
package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.DoubleVector;

public class SeriesBlock extends RecordItem {
    
    private final DoubleVector values;
    
    private final DoubleVector secondValues = new DoubleVector();
    
    public SeriesBlock() {
        super();
        values = new DoubleVector();
    }
    
    /**
     * n goes straight to DoubleVector.get, so the valid range is whatever that vector currently
     * holds.
     */
    public double getValueAt(final int n) {
        return values.get(n);
    }
    
    public void addValue(final double value) {
        values.add(value);
    }
    
    /** Stores the second value of the next point (SeriesReaderAll reads them after the addValue pass). */
    public void setValue(final double value) {
        secondValues.add(value);
    }
    
    @Override
    public void reset() throws ContextException {
        super.reset();
        // count comes from RecordItem. For example, a count of 4 with 3 values gives part 0, then
        // 4, then part 1, then 3.
        if (values.size() != this.count) {
            throw new IllegalStateException(SeriesBlock.messageParts[0] + this.count + SeriesBlock.messageParts[1] + values.size());
        }
    }
    
    private static final String[] messageParts;
    
    static {
        // message parts are stored XOR-encoded and decoded at class load
        final String[] parts = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 37;
        int offset = -1;
        // Splits packed into chunks. The first chunk is 37 characters long, and each later chunk's
        // length is stored as one character just before it. A length character at 37 therefore
        // makes the next chunk start at 38.
        if (packed.length() != 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 73;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    case 4:
                        mask = 94;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                // The key for each character depends only on index % 7 within its chunk, so the
                // cycle restarts with every chunk.
                chars[index] = (char) (chars[index] ^ (39 ^ mask));
                index++;
            } while (index < chars.length);
            // Parts fill the array in chunk order; reset reads part 0 before the count and part 1
            // before the size.
            parts[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        messageParts = parts;
    }
}
