/*
 * Transposes the context's chunk source: column descriptors become rows, collected entries become
 * columns, and each cell is formatted by its source column. runInternal checks the column count,
 * gathers all entries under size limits, and builds string rows headed by the column names. It
 * then feeds those rows to a ResultLoader for type detection and writes the loaded rows to the
 * output keyed by the options. The limits and message texts are static and set once by the static
 * initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableBuildTask extends AbstractQueryRunner<TransposeOptions> {

    /**
     * Caps the number of collected entries, and these entries become the columns of the output.
     */
    private static final int maxRows = 10000;
    /**
     * Set in the static initializer to the square of Grid.DEFAULT's value. It caps both the column
     * count and the product of columns and entries.
     */
    private static final int maxProduct;
    private static final String[] strings;

    public TableBuildTask(final ExecutionContext2<TransposeOptions> ec) {
        super(ec);
    }

    @Override
    protected DisplayValue runInternal(final Map<String, Output2> outputMap, final Grid size, final TaskNode node) throws Exception {
        final ChunkSource source = this.sourceContext.fields;
        final SafeIterable<Exception> chunks = source.openChunk(0, size);
        // An empty source ends the run with a null display value instead of an error.
        if (chunks.isEmpty()) {
            return null;
        }
        // Columns are checked before entries are read, so an over-wide source fails before any
        // chunk is gathered.
        final List<FormattedColumn> cols = this.readColumns(chunks);
        final List<List> values = this.collectValues(chunks, cols.size());
        final List<List<String>> rows = this.transpose(cols, values);
        // The counts are joined with empty strings and no separator. For example, 3 columns and 5
        // entries give "35", then the message text, then "53".
        final String message = cols.size() + "" + values.size() + TableBuildTask.strings[5] + values.size() + "" + cols.size();
        this.writeTable(outputMap, size, this.createTable(rows));
        return DisplayValue.ofText(message);
    }

    private List<FormattedColumn> readColumns(final SafeIterable<Exception> chunks) throws Exception, UserException {
        final List<FormattedColumn> flags = chunks.getFlags();
        if (flags.size() > TableBuildTask.maxProduct) {
            throw new UserException(TableBuildTask.strings[3] + TableBuildTask.maxProduct + TableBuildTask.strings[4]);
        }
        return flags;
    }

    private List<List> collectValues(final SafeIterable<Exception> chunks, final int pivotRows) throws UserException {
        final List<List> tmp = new ArrayList<>();
        for (final DataTable t : chunks) {
            tmp.addAll(t.getColumnData());
            // Both limits are checked after each chunk's data is added, so one chunk can push the
            // list past a cap before the error is raised.
            if (tmp.size() > TableBuildTask.maxRows) {
                throw new UserException(TableBuildTask.strings[7]);
            }
            // For example, 20 columns with 600 entries give 12000, which is rejected whenever it
            // exceeds maxProduct.
            if (pivotRows * tmp.size() > TableBuildTask.maxProduct) {
                throw new UserException(TableBuildTask.strings[0] + TableBuildTask.maxProduct + TableBuildTask.strings[1]);
            }
        }
        // Having columns but no entries is an error, unlike the empty source in runInternal.
        if (tmp.isEmpty()) {
            throw new UserException(TableBuildTask.strings[6]);
        }
        return tmp;
    }

    private List<List<String>> transpose(final List<FormattedColumn> cols, final List<List> values) {
        final List<List<String>> res = new ArrayList<>();
        // Output row c holds column c's name, then that column's value from every entry. So 3
        // columns and 5 entries give 3 rows of 6 strings each.
        for (int c = 0; c < cols.size(); ++c) {
            final List<String> row = new ArrayList<>();
            final FormattedColumn col = cols.get(c);
            row.add(col.getName());
            for (int r = 0; r < values.size(); ++r) {
                row.add(col.formatValue(values.get(r).get(c), false, this.sourceContext.getClock()));
            }
            res.add(row);
        }
        return res;
    }

    private ResultLoader createTable(final List<List<String>> rows) {
        final TransposeOptions options = this.sourceContext.getOptions2();
        // With autodetection on, the loader inspects all the data to choose types; otherwise no
        // detection is done.
        final AutoDetectMode mode = options.autoDetectDataTypes ? AutoDetectMode.FULL_DATA : AutoDetectMode.NONE;
        return new ResultLoader(options.tableDataOptions, rows, mode, this.sourceContext.getClock(), ExtendedMetaUtils.PREFIX);
    }

    private void writeTable(final Map<String, Output2> outputMap, final Grid size, final ResultLoader tempTable) throws Exception {
        final SafeIterable<Exception> chunks = tempTable.load(size);
        if (chunks.isEmpty()) {
            throw new UserException(TableBuildTask.strings[2]);
        }
        // The output is found by the item source's key for the current options, not by a parameter
        // name.
        final Output2 output = outputMap.get(this.sourceContext.getItemSource().keyFor(this.sourceContext.getOptions2()));
        output.setColumnNames(chunks.getValues());
        for (final DataTable chunk : chunks) {
            // Each column's value list in a loaded chunk is written as one output row.
            for (int l = 0; l < chunk.getColumnCount(); ++l) {
                output.writeRow(chunk.getColumnValues(l));
            }
        }
    }

    // Decodes one chunk of the string table.
    private static String decode(String chunk, int seed) {
        // Each char is XORed with seed XOR a key chosen by its index modulo 7. The do-while reads
        // index 0 before it tests the length, so the chunk must not be empty.
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 107;
                    break;
                case 4:
                    key = 72;
                    break;
                case 5:
                    key = 61;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // Two passes fill the table, each with its own seed and first chunk length. n carries over
        // between them, and a pass with no text is skipped.
        final String[] ds = new String[8];
        int n = 0;
        // After the first chunk, each chunk is preceded by a char holding its length.
        String encoded = "";
        int length = encoded.length();
        int chunkLength = '<';
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            ds[n++] = decode(encoded.substring(pos, pos + chunkLength), 1);
            pos += chunkLength;
            if (pos >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        encoded = "";
        length = encoded.length();
        chunkLength = '*';
        pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            ds[n++] = decode(encoded.substring(pos, pos + chunkLength), 24);
            pos += chunkLength;
            if (pos >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        strings = ds;
        // This is computed after the table is filled. The other initializers do not use it.
        maxProduct = Grid.DEFAULT.getValue() * Grid.DEFAULT.getValue();
    }
}
