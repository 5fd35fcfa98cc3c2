/*
 * Decides whether a row passes by sending chosen columns and a question to a similarity scorer and
 * comparing the score with a threshold. The constructor resolves each input field to a column,
 * rejects a column named twice and sorts the slots by label, ignoring case. test then builds a
 * ValidatedRecord for each row, scores it and checks the score. Error texts come from a message
 * table decoded at class load.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TableUtils;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ThresholdRule extends RowRule {
    private final List<ColumnSlot> columns = new ArrayList<>();
    private final String model;
    private final String question;
    private final double threshold;
    private final FormatSettings context;
    private final SimilarityFunction scorer;
    private static final String[] messages;

    static {
        // Messages are stored XOR-encoded; each one after the first is preceded by its length
        int[] key = {97, 88, 106, 17, 71, 24, 22};
        String packed = "";
        String[] decoded = new String[3];
        int count = 0;
        int length = 34;
        int pos = 0;
        if (packed.length() > 0) while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (25 ^ key[i % 7]));
            }
            decoded[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                break;
            }
            length = packed.charAt(pos++);
        }
        messages = decoded;
    }

    ThresholdRule(RecordFilterAiDecisionOptions spec, List<FormattedColumn> table, FormatSettings context, SimilarityFunction scorer) throws ContextualException {
        spec.validate();
        if (scorer == null) {
            // Rejecting a null scorer here means the problem shows up at construction, not when
            // the first row is tested.
            throw new ContextualException(Messages.getMessage(messages[1]));
        }
        Set<Integer> seen = new HashSet<>();
        for (String name : spec.inputFields) {
            FormattedColumn column = TableUtils.findColumn(table, name, true);
            // Duplicates are found by column index, so two different input names that resolve to
            // one column are rejected too.
            if (!seen.add(Integer.valueOf(column.columnIndex))) {
                throw new ContextualException(Messages.format(messages[0], column.getName()));
            }
            this.columns.add(new ColumnSlot(column.columnIndex, column.getName(), column.getDataType()));
        }
        this.columns.sort(Comparator.comparing(slot -> slot.label, String.CASE_INSENSITIVE_ORDER));
        this.model = spec.model;
        this.question = spec.question;
        this.threshold = spec.threshold;
        this.context = context;
        this.scorer = scorer;
    }

    @Override
    public boolean test(RecordRow row) {
        ValidatedRecord record = new ValidatedRecord(this.columns, row, this.context);
        // When hasMissing returns false, the row fails without the scorer being called.
        if (!record.hasMissing()) {
            return false;
        }
        double score = this.scorer.compute(this.model, this.question, record);
        // A score that is NaN, infinite or outside 0 to 1 aborts the test. The ContextualException
        // is wrapped because test declares no checked exceptions.
        if (!Double.isFinite(score) || score < 0.0d || score > 1.0d) {
            throw new WrappedCheckedException(new ContextualException(Messages.getMessage(messages[2])));
        }
        // The comparison is inclusive. With a threshold of 0.7, a score of 0.7 passes and 0.69
        // fails.
        return score >= this.threshold;
    }

    @Override
    public String getDescription() {
        return this.question;
    }

    @Override
    public String formatValue(RecordRow row, FormatSettings context) {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }
}
