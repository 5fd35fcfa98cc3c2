/*
 * Builds a table that keeps chosen source columns and appends one string column whose value joins
 * the formatted values of selected columns into a label. The constructor fixes everything once:
 * which columns feed the label, which are copied through, and the output schema. That schema is
 * the copied columns in source order followed by the label column. project maps each input row
 * through projectRow, which must emit values in the same order so that they line up with the
 * DataTable's columns.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.OperationException;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ColumnProjector {
    /**
     * Placed between label parts; null joins the parts directly.
     */
    private final String separator;
    /**
     * When set, a label part that formats as blank is skipped entirely, together with its name
     * prefix and separator.
     */
    private final boolean omitEmpty;

    /**
     * The columns whose formatted values make up the label, in the order ColumnMatcher returned
     * them, or all columns when no names are given.
     */
    private final List<SettingEntry> formatters = new ArrayList<>();
    /**
     * Columns copied unchanged into each output row, in the same order as the first entries of
     * outputColumns.
     */
    private final List<FormattedColumn> sourceColumns = new ArrayList<>();
    private final ArrayList<FieldMeta> outputColumns = new ArrayList<>();

    /**
     * Fragments for the name-collision error and for the text between a column name and its value
     * in prefixed labels.
     */
    private static final String[] MESSAGES;

    static {
        // Packed strings: the first is 11 characters long, each later one is preceded by its length.
        String packed = "";
        String[] decoded = new String[3];
        int count = 0;
        int position = 0;
        int length = 11;
        if (packed.length() > 0) while (true) {
            decoded[count++] = decode(packed.substring(position, position + length));
            position += length;
            if (position >= packed.length())
                break;
            length = packed.charAt(position);
            position++;
        }
        MESSAGES = decoded;
    }

    /**
     *
     * @param allColumns           All columns in the source.
     * @param formattedColumnNames The columns to display as individually formatted.
     */
    public ColumnProjector(List<FormattedColumn> allColumns, List<String> formattedColumnNames, boolean prefixForFormattedColumn, String separator, String outputColumnName, boolean omitEmpty, boolean excludeFormattedColumns) throws OperationException {
        this.separator = separator;
        this.omitEmpty = omitEmpty;

        Set<String> formattedColumns = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        // A null name list makes every column a label source.
        List<FormattedColumn> matchingColumns = formattedColumnNames != null ? ColumnMatcher.sameColumns(allColumns, formattedColumnNames) : allColumns;
        // Collects each label source's extended metadata, which is later merged into the label
        // column's metadata.
        Set inputMetadata = new HashSet<>();
        for(FormattedColumn column : matchingColumns) {
            formatters.add(new SettingEntry(column, prefixForFormattedColumn));
            formattedColumns.add(column.getName());
            inputMetadata.add(column.getSpec().extendedMeta);
        }

        // Add all columns that are not already in the display set.
        Set<String> outputColumnNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for(FormattedColumn colSpec : allColumns) {
            // With excludeFormattedColumns set, label sources are left out of the copied columns,
            // matched by name without regard to case; their names then become free for
            // outputColumnName.
            if (excludeFormattedColumns && formattedColumns.contains(colSpec.getName()))
                continue;

            sourceColumns.add(colSpec);
            outputColumns.add(colSpec.getSpec());
            outputColumnNames.add(colSpec.getName());
        }

        // Check for perverse name collisions
        if(outputColumnNames.contains(outputColumnName))
            throw new OperationException(MESSAGES[0]+outputColumnName+MESSAGES[2]);

        // Add the name column.
        FieldMeta labelsCol = new FieldMeta(outputColumnName, DataType2.STRING, ExtendedMetaUtils.mergeSet(inputMetadata));
        // Added last, so the label is the final value in every output row.
        outputColumns.add(labelsCol);
    }

    /**
     * Builds a fresh row list on each call; r runs up to inputTable.getColumnCount(), and each
     * getColumnValues(r) is treated as one input row.
     */
    public DataTable project(DataTable inputTable, FormatSettings formatting) {
        List<List> content = new ArrayList<>();
        for(int r=0; r<inputTable.getColumnCount(); r++) {
            List<Object> inputRow = inputTable.getColumnValues(r);
            List<Object> outputRow = projectRow(inputRow, formatting);
            content.add(outputRow);
        }
        DataTable outputTable = new DataTable(outputColumns, content);

        return outputTable;
    }

    /**
     * Values are looked up by each column's columnIndex, so inputRow must follow the layout the
     * columns were taken from.
     */
    private List projectRow(List<Object> inputRow, FormatSettings formatting) {
        List<Object> outputRow = new ArrayList<>();

        // Copy the source columns.
        for (Iterator<FormattedColumn> iterator = sourceColumns.iterator(); iterator.hasNext(); ) {
            FormattedColumn colSpec =  iterator.next();

            Object inputValue = inputRow.get(colSpec.columnIndex);
            outputRow.add(inputValue);
        }

        // Create the final label.
        StringBuilder finalLabel = new StringBuilder();
        for (Iterator<SettingEntry> iterator = formatters.iterator(); iterator.hasNext(); ) {
            SettingEntry formatterEntry = iterator.next();
            Object value = inputRow.get(formatterEntry.setting.columnIndex);
            String label = formatterEntry.setting.formatValue(value, false, formatting);
            if(TextUtil.isBlank(label) && omitEmpty)
                continue;

            // A separator is added only once the builder holds text, so no separator starts the
            // label. For example, with separator "|", the parts "x", "", "y" give "x||y" when
            // omitEmpty is false and "x|y" when it is true; the parts "", "y" give "y".
            if(finalLabel.length()>0 && separator!=null)
                finalLabel.append(separator);
            // When enabled, the part is prefixed with the column name and a MESSAGES fragment.
            if (formatterEntry.enabled)
                finalLabel.append(formatterEntry.setting.getName() + MESSAGES[1]);
            if(label!=null)
                finalLabel.append(label);
        }
        String label = TextUtil.trim(finalLabel.toString());
        // A label that trims to nothing is stored as null rather than as text.
        if (label.length() == 0)
            label = null;

        outputRow.add(label);
        return outputRow;
    }

    // Decodes an XOR-obfuscated string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles with the character position modulo 7; each char is XORed with 70 ^
            // key, and the result is interned.
            switch (index % 7) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 13;
                    break;
                case 4:
                    key = 122;
                    break;
                case 5:
                    key = 108;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (70 ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
