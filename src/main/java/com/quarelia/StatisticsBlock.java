/*
 * A point-label block on SampledSeries that reads an extra list of doubles. readExtra fills
 * values2 under the size flag, then the inherited values under the axis flag. After the base
 * reset, reset requires values2 to hold exactly count entries and otherwise throws
 * IllegalStateException, with a message joined from two parts built when the class loads.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.util.ContextException;
import com.quarelia.util.DoubleVector;

public class StatisticsBlock extends SampledSeries {

    protected final DoubleVector values2 = new DoubleVector();

    @Override
    public FeatureType getType() {
        return FeatureType.POINT_LABEL;
    }

    /**
     * i goes straight to values2.get, so only indexes filled by readExtra are meaningful.
     */
    public double getValueAt(final int i) {
        return values2.get(i);
    }

    @Override
    protected void readExtra(BinaryReader input, boolean size, boolean axis) throws IOException {
        // The call order fixes the stream layout: the values2 data comes before the values data.
        readInto(input, values2, size);
        readInto(input, values, axis);
    }

    @Override
    public void reset() throws ContextException {
        super.reset();
        // For example, a count of 3 with 2 entries in values2 gives part 0, then 3, then part 1,
        // then 2.
        if (values2.size() != this.count) {
            throw new IllegalStateException(StatisticsBlock.messageParts[0] + this.count + StatisticsBlock.messageParts[1] + values2.size());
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
        // length is stored as one character just before it, so reading resumes one position past
        // that character.
        if (packed.length() != 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                // The key for each character depends only on index % 7 within its chunk, so the
                // cycle restarts with every chunk.
                chars[index] = (char) (chars[index] ^ (85 ^ mask));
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
