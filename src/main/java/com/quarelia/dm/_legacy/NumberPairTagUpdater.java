/*
 * Reads numbers from a table column and writes them to audio tags through two handlers, tried in
 * order by ValueTagUpdater. The first handler uses the single-tag name and the second the pair-tag
 * name. A column check runs ahead of the base validation.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.Messages;

final class NumberPairTagUpdater extends ValueTagUpdater<Number> {

    NumberPairTagUpdater(AudioTagReader host, ColumnSpec spec, String singleTag, String pairTag) {
        // Rule order matters: the single-tag handler is consulted before the pair handler for both
        // reading and writing.
        super(host, spec, createNumberRule(singleTag), createPairRule(pairTag));
    }

    @Override
    protected boolean validate(DataTable2 src, int col, int row, ReportBuilder pipeline) {
        // An invalid column rejects the row before base validation. A message formatted with the
        // column title is added to pipeline.uniqueIds, and false stops the write.
        if (!src.isColumnValid(col))
        {
            String err = Messages.format(message, new Object[]{src.getColumnTitle(col)});
            pipeline.uniqueIds.add(err);
            return false;
        }

        return super.validate(src, col, row, pipeline);
    }

    @Override
    protected Number readRawValue(DataTable2 src, int col, int row) {
        return src.getNumber(col, row);
    }

    /**
     * Builds the pair-tag handler for the given tag name.
     */
    private static PairRule<Number> createPairRule(String pairTag) {
        return new AsfNumberTagField(pairTag, 3);
    }

    /**
     * Builds the single-tag handler for the given tag name.
     */
    private static AbstractTagHandler<Number> createNumberRule(String singleTag) {
        return new NumericId3TagHandler(singleTag);
    }


    /**
     * Format pattern for the invalid-column message; its one argument is the column title.
     */
    private static final String message;
    // decodes the obfuscated message text
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        // The guard is needed because a do-while runs its body once, which would index into an
        // empty array.
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 83;
                    break;
                case 4:
                    mask = 81;
                    break;
                case 5:
                    mask = 100;
                    break;
                default:
                    mask = 29;
                    break;
            }
            // Each character is combined with 116 and a mask chosen by index modulo 7, so the mask
            // pattern repeats every seven characters.
            chars[i] = (char) (chars[i] ^ (116 ^ mask));
            i++;
        } while (i < length);
        message = new String(chars).intern();
    }
}
