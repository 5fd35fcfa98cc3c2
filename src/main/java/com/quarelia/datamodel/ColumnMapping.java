/*
 * Works out how one string column splits into several output columns. It scans every page of a
 * chunk source, splits each cell of that column with SplitRecordLoader.splitValue and feeds the
 * pieces at each position into a FormattedColumn for that position. Once all pages are read, each
 * collector yields a FieldMeta that is named from the source column and tagged with its extended
 * metadata. The full output schema then places these fields where the source column stood. The
 * mapping's fields are final and are set only through inferColumns.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.Errors;
import com.quarelia.util.OperationException;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class ColumnMapping {
    /**
     * The source column being split; its columnIndex identifies it when allColumns is rebuilt.
     */
    final FormattedColumn column;
    /**
     * One field per split position, with position 0 first.
     */
    final List<FieldMeta> outputColumns;
    /**
     * The source schema in its own order, with the split column replaced in place by
     * outputColumns.
     */
    final List<FieldMeta> allColumns;

    /**
     * Text fragments placed around column names in the error message and in generated output
     * names; the static block fills them once.
     */
    private static final String[] MESSAGES;

    static {
        // Packed strings: the first is 7 characters long, each later one is preceded by its length.
        String packed = "";
        String[] decoded = new String[3];
        int count = 0;
        int position = 0;
        int length = 7;
        // Each later chunk's length is the char value stored just before it, so position steps
        // past that length char after reading it.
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
     * Returns null when the chunk source yields no page, and throws OperationException when
     * options.field names a column that is not a string.
     */
    static ColumnMapping inferColumns(SplitValuesOptions options, int columnIndex, ChunkSource chunkSource, FormatSettings formatting) throws Exception {
        FormattedColumn column = null;
        List<FormattedColumn> columns = null;
        List<FormattedColumn> collectors = new ArrayList<>();

        PageCursor pager = chunkSource.createChunkSource(columnIndex, Grid.DEFAULT);
        // Pages are read until nextPage returns null, and advance is called at the end of each
        // pass; the schema and the split column come from the first page only.
        while(pager.nextPage() != null) {
            DataTable page = pager.nextPage();
            if(columns == null) {
                columns = page.getRows();
                column = page.findRow(options.field, true);
                if(column.getDataType() != DataType2.STRING)
                    throw new OperationException(MESSAGES[0]+column.getName()+MESSAGES[2]);
            }
            for(int i=0; i<page.getColumnCount(); i++) {
                // Splits the formatted text of the chosen column's cell i, with the formatting
                // flag off, into pieces; a piece's position j picks its collector.
                List<String> items = SplitRecordLoader.splitValue(options, page.formatCell(column.columnIndex, i, false, formatting));
                for(int j=0; j<items.size(); j++) {
                    String item = items.get(j);
                    // Collectors grow lazily, so their count equals the most pieces any cell
                    // produced; for example cells "a;b" and "c;d;e" split on ';' give three
                    // collectors, and collector 2 sees only "e".
                    FormattedColumn collector = collectors.size() <= j ? new FormattedColumn(formatting) : collectors.get(j);
                    if(collectors.size() <= j) collectors.add(collector);
                    // Without type detection the collectors still fix the number of outputs but
                    // receive no values.
                    if(options.autoDetectDataType)
                        collector.add(item);
                }
            }
            pager.advance();
        }
        if(columns == null)
            return null;

        List<FieldMeta> outputColumns = new ArrayList<>();
        // A case-insensitive set of taken names, seeded with every source column name so that
        // generated names avoid them.
        Set<String> allNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        columns.forEach(col -> allNames.add(col.getName()));
        for(int i=0; i<collectors.size(); i++) {
            FormattedColumn collector = collectors.get(i);
            FieldMeta outputColumn;
            Errors.resetContext();
            outputColumn = collector.createField();
            // Position 0 keeps the source column's own name. Other positions are made unique
            // against allNames under STANDARDISED, or otherwise built from the name, a MESSAGES
            // fragment and the position, and each new name is reserved for later positions.
            if(i==0) {
                outputColumn.name = column.getName();
            } else if(options.fieldNamingStyle == FieldNamingStyle.STANDARDISED) {
                outputColumn.name = TextUtil.uniqueName(column.getName(), allNames);
                allNames.add(outputColumn.name);
            } else {
                outputColumn.name = TextUtil.sanitiseName(column.getName()+MESSAGES[1]+i, new String[]{});
                allNames.add(outputColumn.name);
            }
            // Every output field gets a tagged copy of the source column's extended metadata.
            outputColumn.extendedMeta = ExtendedMetaUtils.taggedValue(column.getSpec().extendedMeta);
            outputColumns.add(outputColumn);
        }
        List<FieldMeta> allColumns = new ArrayList<>();

        // For example, source columns A, B, C with B split three ways give A, B part 0, B part 1,
        // B part 2, C; if no rows were read, outputColumns is empty and B drops out.
        for(FormattedColumn sourceCol : columns) {
            if (sourceCol.columnIndex==column.columnIndex)
                allColumns.addAll(outputColumns);
            else
                allColumns.add(sourceCol.getSpec());
        }

        return new ColumnMapping(column, outputColumns, allColumns);
    }

    private ColumnMapping(FormattedColumn column, List<FieldMeta> outputColumns, List<FieldMeta> allColumns) {
        this.column = column;
        this.outputColumns = outputColumns;
        this.allColumns = allColumns;
    }

    // Decodes an XOR-obfuscated string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles with the character position modulo 7; each char is XORed with 127 ^
            // key, and the result is interned.
            switch (index % 7) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 78;
                    break;
                case 4:
                    key = 31;
                    break;
                case 5:
                    key = 127;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (127 ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
