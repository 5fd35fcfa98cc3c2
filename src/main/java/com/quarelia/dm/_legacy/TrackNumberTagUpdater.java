/*
 * Maps a track-number column to audio tags through two handlers built from the same pattern.
 * ValueTagUpdater tries them in order. Numbers are read from the table, and a column check runs
 * before base validation. The static initializer supplies the error message format and the name
 * prefix for the range handler.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.Messages;

final class TrackNumberTagUpdater extends ValueTagUpdater<Number> {

    TrackNumberTagUpdater(AudioTagReader host, ColumnSpec spec, String trackPattern) {
        // Both handlers take the same pattern; the second one's name is prefixed before
        // construction.
        super(host, spec, createNumberRule(trackPattern), createRangeRule(trackPattern));
    }

    @Override
    protected boolean validate(DataTable2 src, int col, int row, ReportBuilder pipeline) {
        // An invalid column rejects the row before base validation and adds a message naming the
        // column to pipeline.uniqueIds.
        if (!src.isColumnValid(col)) {
            // messages[0] is the format pattern and takes the column title as its single argument.
            String err = Messages.format(messages[0], new Object[]{src.getColumnTitle(col)});
            pipeline.uniqueIds.add(err);
            return false;
        }

        return super.validate(src, col, row, pipeline);
    }

    @Override
    protected Number readRawValue(DataTable2 src, int col, int row) {
        return src.getNumber(col, row);
    }

    private static TagHandlerBase<Number> createNumberRule(String pattern) {
        return new EncodingTypeTagField(pattern);
    }

    private static TagHandlerBase<Number> createRangeRule(String pattern) {
        // messages[1] is prepended to the pattern to name the range handler.
        String z = messages[1] + pattern;
        return new NumericContentField(z, 0);
    }


    /**
     * Two strings: the invalid-column message format and the range-handler name prefix.
     */
    private static final String[] messages;
    // decodes the obfuscated message texts, stored as length-prefixed parts
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first part is 26 characters long; each later part's length is the character that
        // follows the previous part.
        int partLength = 26;
        int offset = -1;
        // Offset starts at -1 and advances by one at the top of each pass, skipping the length
        // character. A first part covers 0..25, and charAt(26) gives the next part's length.
        if (packed.length() > 0) while (true) {
            offset++;
            // A length prefix that runs past the end makes substring throw, and a third part would
            // overflow the two-slot array.
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int length = chars.length;
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    case 4:
                        mask = 96;
                        break;
                    case 5:
                        mask = 114;
                        break;
                    default:
                        mask = 3;
                        break;
                }
                // The mask is picked by index modulo 7 and combined with 103, so the pattern
                // repeats every seven characters.
                chars[i] = (char) (chars[i] ^ (103 ^ mask));
                i++;
            } while (i < length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset >= packedLength)
                break;
            partLength = packed.charAt(offset);
        }
        messages = decoded;
    }
}
