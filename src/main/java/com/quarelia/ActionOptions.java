/*
 * Splits one text field of a table into several rows, one for each piece of its value between
 * separators, and copies the row's other fields onto each piece. buildResult first writes a helper
 * table of (source row number, piece) pairs. It then joins that table back to the input on the row
 * key, so each original row fans out into its pieces, and finally restores the input's field
 * order. The generated members compare, hash and copy the field, separator and case flag, and the
 * static initializer fills the string table that supplies the helper field's base name and the
 * description.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.StringList;
import com.quarelia.util.CancellationCheck;
import com.quarelia.datamodel.FieldType;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;
import com.quarelia.util.Messages;

public class ActionOptions extends TableOperation<ActionOptions> {

    /**
     * Name of the field to split. When it is null, buildResult returns the input unchanged.
     */
    public String field;

    /**
     * Text between pieces. A null or empty separator also leaves the input unchanged, so the
     * constructor's empty default does nothing until it is set.
     */
    public String separator;

    /**
     * Passed to TextUtil.split with the separator to control how separator matching treats letter
     * case.
     */
    @BeanProperty
    public boolean caseSensitive;

    public ActionOptions() {
        this.separator = "";
        this.caseSensitive = false;
    }

    @Override
    protected DataTable2 buildResult(final DataTable2 context, final boolean quick, final boolean async, final TaskNode task, final Component parent, final ActionMetadata metadata) {

        // Without a field or a non-empty separator there is nothing to split, so the context comes
        // back as an unchanged result.
        if ((this.field == null) || (this.separator == null) || (this.separator.length() == 0)) {
            return ArrayFactory.unchanged(context);
        }

        final AbstractNode column = context.getField(this.field);

        // Create a list of sub-rows by splitting the current field
        final String fieldName = TextUtil.uniqueName(STRING_TABLE[0], context.getFields());
        // Helper table with two columns: the source row number (i + 1), stored under a name made
        // unique against the context's fields, and the pieces, stored under the split field's own
        // name so the join can take that column from the right side.
        final TableBuilder table = new TableBuilder(context.getLocaleSettings());
        table.addField(fieldName, FieldType.INTEGER);
        table.addField(column.getName(), FieldType.TEXT);

        for (int i = 0; i < context.getRowCount(); i++) {
            // Checked once per row, so a long split can be cancelled between rows.
            CancellationCheck.check();

            String cellValue = context.getText(column.getIndex(), i, false);
            // A null cell is not split and falls through to the single-null-row branch below.
            final ArrayList<String> splitValue = cellValue == null ? null : TextUtil.split(cellValue, this.separator, this.caseSensitive);

            if ((splitValue != null) && (splitValue.size() > 0)) {
                for (final Object element : splitValue) {
                    cellValue = (String) element;
                    // Every piece from one source row gets the same key; for example, three pieces
                    // from row 0 give three rows keyed 1.
                    table.addRow(i + 1, cellValue);
                }
            } else {
                // A null or empty split result still gets one row with a null value, so the inner
                // join below keeps the original row instead of dropping it.
                table.addRow(i + 1, null);
            }
        }
        // Turns the built rows into the ChangeSet that serves as the right-hand table of the join.
        final ChangeSet changeSet = table.search(null, null);

        // Join the split values back onto the remaining fields of each original row
        final JoinConfig joinConfig = new JoinConfig();
        joinConfig.leftFields = new StringList();
        // Every field except the one being split comes from the left (original) side, while the
        // split field comes from the right so it carries the pieces.
        for (final Object element : context.getFieldNames()) {
            final String name = (String) element;
            if (!NameUtil.sameName(name, this.field)) {
                joinConfig.leftFields.add(name);
            }
        }
        joinConfig.rightFields = new StringList();
        joinConfig.rightFields.add(this.field);
        // With both non-matching flags off this is an inner join, and the null rows written above
        // give each original row a match. Permutations are on so that one left row pairs with each
        // of its several right rows.
        joinConfig.includeLeftNonMatching = false;
        joinConfig.includePermutations = true;
        joinConfig.includeRightNonMatching = false;
        final FieldCompareCondition criteria = new FieldCompareCondition();
        criteria.leftFieldUsesInternalName = true;
        // Compares the left side's row key with the helper number column, which holds i + 1 for
        // each source row.
        criteria.leftFieldName = FieldCompareCondition.ROW_KEY.internalName();
        criteria.rightFieldName = fieldName;
        joinConfig.joinCriteria = new ArrayList();
        joinConfig.joinCriteria.add(criteria);

        final ChangeSet output;

        // Try-with-resources closes the joiner even if execute fails. The ProcessingException is
        // rethrown unchecked because this override declares no checked exceptions.
        try (RecordJoiner joiner = new RecordJoiner(context.getLocaleSettings(), joinConfig, context, null, changeSet, null)) {
            output = joiner.execute(null);
        } catch (final ProcessingException e) {
            throw new RuntimeException(e);
        }

        // Puts the joined fields back into the context's original order, so the split field
        // reappears where it was rather than where the join placed it.
        output.applyChange2(new FieldOrderChange(context.getFields()), null, null, null);
        return output;
    }

    @Override
    public String describe() {
        // The description is the second decoded string, translated through Messages.
        return Messages.translate(STRING_TABLE[1]);
    }

    @Override
    public boolean allowsMultipleOutputs() {
        return true;
    }

    @Override
    @BeanGenerated
    public boolean equalsFiltered(final Bean obj, final BeanFilter filterForNested) {
        final ActionOptions other = (ActionOptions) obj;
        // Null-safe string equality: two values match when they are the same reference, or both
        // are non-null and equal. The nested filter goes unused because none of the fields is a
        // bean.
        if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field))) {
            return false;
        }
        if (this.separator != other.separator && (this.separator == null || other.separator == null || !this.separator.equals(other.separator))) {
            return false;
        }
        if (this.caseSensitive != other.caseSensitive) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean equalsBean(final Bean obj) {
        final ActionOptions other = (ActionOptions) obj;
        // Applies the same three checks as equalsFiltered.
        if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field))) {
            return false;
        }
        if (this.separator != other.separator && (this.separator == null || other.separator == null || !this.separator.equals(other.separator))) {
            return false;
        }
        if (this.caseSensitive != other.caseSensitive) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.field == null ? 0 : this.field.hashCode());
        result = 31 * result + (this.separator == null ? 0 : this.separator.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false, which keeps the
        // hash consistent with the three fields compared for equality.
        result = 31 * result + (this.caseSensitive ? 1231 : 1237);
        return result;
    }

    public ActionOptions(final ActionOptions copyFrom, final CopyMarker marker) {
        // Strings and booleans are immutable, so copying the references gives an independent copy.
        super(copyFrom, null);
        this.field = copyFrom.field;
        this.separator = copyFrom.separator;
        this.caseSensitive = copyFrom.caseSensitive;
    }

    @BeanGenerated
    protected void assignFrom(final ActionOptions copyFrom) {
        // Base-class state is assigned first, then the three options, in the same order as the
        // copy constructor.
        super.assignFrom(copyFrom);
        this.field = copyFrom.field;
        this.separator = copyFrom.separator;
        this.caseSensitive = copyFrom.caseSensitive;
    }

    @Override
    @BeanGenerated
    public Bean copyBean() {
        return new ActionOptions(this, null);
    }

    static {
        // Decode the string table
        final String[] strings = new String[2];
        final String packed = "";
        int count = 0;
        int offset = -1;
        // The first segment is 5 characters long. Each later segment's length is read from the
        // character just after the previous segment, and the offset++ at the top of the loop then
        // skips that character.
        int segmentLength = 5;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 7) {
                    case 0: {
                        key = 49;
                        break;
                    }
                    case 1: {
                        key = 10;
                        break;
                    }
                    case 2: {
                        key = 101;
                        break;
                    }
                    case 3: {
                        key = 12;
                        break;
                    }
                    case 4: {
                        key = 125;
                        break;
                    }
                    case 5: {
                        key = 56;
                        break;
                    }
                    default: {
                        key = 61;
                        break;
                    }
                }
                // Each character is XORed with 45 ^ key, where key cycles through seven values by
                // position within the segment.
                chars[pos] = (char) (chars[pos] ^ (45 ^ key));
                pos++;
            } while (pos < chars.length);
            // Decoded segments fill the table in order and are interned.
            strings[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset >= packed.length()) {
                break;
            }
            segmentLength = packed.charAt(offset);
        }
        // Assigned once here during class initialization, before any method can read the table.
        STRING_TABLE = strings;
    }

    private static final String[] STRING_TABLE;

}
