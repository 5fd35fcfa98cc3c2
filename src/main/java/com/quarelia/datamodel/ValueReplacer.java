/*
 * Replaces cell values that equal a fixed from-value with a fixed to-value, column by column. The
 * constructor converts both format ids into one typed ObjectPair rule per column through
 * column.convertValue, dropping a column's rule with a notice when either conversion fails.
 * replaceValues then looks up each column's rule by index, tests the cell with valuesMatch and
 * stores the rule's second value. Case and whitespace leniency apply only to STRING columns.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

import java.util.List;

class ValueReplacer extends ColumnReplacer
{
    ValueReplacer(String fromFormatId, String toFormatId, List<FormattedColumn> columns, boolean ignoreCase, boolean ignoreWhitespace, com.quarelia.util.FormatContext formatContext)
    {
        super(fromFormatId, toFormatId, columns, ignoreCase, ignoreWhitespace, formatContext);
        boolean halted = ColumnReplacer.isHalted();

        // Parallel to columns by index; a null entry means that column is skipped during
        // replacement.
        this.rules = new ObjectPair[columns.size()];
        for (int i = 0; i < columns.size(); i++) // iterate over columns
        {
            FormattedColumn column = columns.get(i);
            ObjectPair rule = new ObjectPair();

            // With a null fromFormatId, rule.first is not assigned here.
            if (fromFormatId != null) {
                rule.first = column.convertValue(fromFormatId, formatContext);
                if (rule.first == null) {
                    com.quarelia.util.MessageDialogs.showNotice(strings[2], strings[3]);
                    rule = null; // can't do anything without a valid rule
                }
            }

            // The to-value is converted only if the from-value step kept the rule.
            if ((rule != null) && (toFormatId != null)) {
                rule.second = column.convertValue(toFormatId, formatContext);
                if (rule.second == null) {
                    com.quarelia.util.MessageDialogs.showNotice(strings[1], strings[0]);
                    rule = null; // can't do anything without a valid rule
                }
            }

            rules[i] = rule;
            // The halted flag is read once before the loop; if it is set, only column 0 gets a
            // rule and the remaining entries stay null.
            if (halted)
                break;
        }
    }

    private final ObjectPair[] rules;
    private static final String[] strings;

    // decode the string table
    static {
        // Four messages: entries 2 and 3 report a failed from-value conversion, entries 1 and 0 a
        // failed to-value conversion.
        String[] s = new String[4];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = 'j';
        int key = 12;
        boolean lastSegment = false;
        int k = -1;
        if (data.length() > 0) while (true) {
            k++;
            char[] cs = data.substring(k, k + chunkLength).toCharArray();
            int i = 0;
            do {
                int o;
                switch (i % 7) {
                    case 0:
                        o = 47;
                        break;
                    case 1:
                        o = 95;
                        break;
                    case 2:
                        o = 31;
                        break;
                    case 3:
                        o = 59;
                        break;
                    case 4:
                        o = 25;
                        break;
                    case 5:
                        o = 67;
                        break;
                    default:
                        o = 68;
                        break;
                }
                cs[i] = (char)(cs[i] ^ (key ^ o));
                i++;
            } while (i < cs.length);
            s[count++] = new String(cs).intern();
            k += chunkLength;
            // After each chunk, the char that follows gives the next chunk's length; when the
            // first segment runs out, the loop restarts on a second segment with its own key and
            // first length, then stops when that one ends.
            if (k < dataLength) {
                chunkLength = data.charAt(k);
                continue;
            }
            if (lastSegment)
                break;
            // switch to the second segment
            data = "";
            dataLength = "".length();
            chunkLength = '\u0016';
            key = 87;
            k = -1;
            lastSegment = true;
        }
        strings = s;
    }

    @Override
    public int replaceValues(List item) {
        boolean halted = ColumnReplacer.isHalted();

        int replacements = 0;
        for (int i = 0; i < columns.size(); i++) {
            FormattedColumn column = columns.get(i);
            ObjectPair rule = rules[i];

            if(rule != null) {
                Object originalValue = item.get(column.columnIndex);
                if (valuesMatch(column, originalValue, rule.first)) {
                    // Writes straight into the row list by the column's index, with no
                    // reformatting of the value.
                    item.set(column.columnIndex, rule.second);
                    replacements++;
                }
            }
            // The halted flag is read once per call; when set, only the first column is examined.
            if (halted)
                break;
        }
        return replacements;
    }

    private boolean valuesMatch(FormattedColumn column, Object a, Object b) {
        // Identity comes first, so two nulls match; after that, a single null never matches.
        if (a == b)
            return true;

        if ((a == null) || (b == null))
            return false;

        if (com.quarelia.util.ValueUtils.equalObjects(a, b))
            return true;

        // Columns that are not STRING compare only by equalObjects.
        if (column.getDataType() != DataType2.STRING)
            return false;

        if (!caseSensitive)
            if (com.quarelia.util.ValueUtils.equalIgnoreCase(a, b))
                return true;

        // Only the cell value is stripped; the rule value is compared exactly as it was converted.
        if (ignoreWhitespace && (a instanceof String)) {
            a = stripWhitespace((String) a);

            if (com.quarelia.util.ValueUtils.equalObjects(a, b))
                return true;

            if (!caseSensitive)
                if (com.quarelia.util.ValueUtils.equalIgnoreCase(a, b))
                    return true;
        }

        return false;
    }

}
