/*
 * Table operation that rebuilds an input table into a new one with a fixed column layout taken
 * from the ReportColumn2 constants, one output row per input row. execute first creates one typed
 * array per column, then fills each cell from that column's getValue after normalising string
 * arrays, dates and strings. It then wraps the arrays in a DataTable that carries the input's
 * table metadata, and finally lets each column apply its own metadata to the result. getLabel
 * resolves the stored label key through Messages.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ArrayFactory;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.ItemHolder2;
import com.quarelia.TableOperation;
import com.quarelia.dm.IndexUtils;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.TaskNode;

import java.lang.reflect.Array;

public class ChangeSetBuilder extends TableOperation<ChangeSetBuilder> {

    /**
     * Message key that getLabel passes to Messages.get; it is set once by the static block.
     */
    private static final String label;
    // Decodes the obfuscated label string.
    static {
        char[] decodeBuffer = "".toCharArray();
        int length = decodeBuffer.length;
        int keyOffset = 0;
        int state = 0x32;
        // Same position-modulo-7 XOR scheme as the other classes: the running state is toggled by
        // the key before and after each character, so it is back at its start value for the next
        // one.
        if (decodeBuffer.length > 0) for (;;) {
            char keyChar;
            switch (keyOffset % 7) {
                case 0: keyChar = (char)0x6f; break;
                case 1: keyChar = (char)0x3d; break;
                case 2: keyChar = (char)0x17; break;
                case 3: keyChar = (char)0x1e; break;
                case 4: keyChar = (char)0x11; break;
                case 5: keyChar = (char)0x3c; break;
                default: keyChar = (char)0x10;
            }
            state = (state ^ keyChar);
            decodeBuffer[keyOffset] = (char)(decodeBuffer[keyOffset] ^ state);
            state = (state ^ keyChar);
            if (keyOffset == length-1) {
                break;
            }
            keyOffset ++;
        }
        String decoded = new String(decodeBuffer).intern();
        label = decoded;
    }

    public ChangeSetBuilder() {
    }

    @Override
    protected DataTable2 execute(DataTable2 table,
                    boolean requireExactMatch, boolean allowImportingNewColumns, TaskNode td,
                    java.awt.Component parent, ItemHolder2 previousDatasetInChain) throws com.quarelia.util.ProcessingException {

        int r, c;
        // The row count is read once and used both to size the column arrays and as the new
        // table's row count, so the output has as many rows as the input.
        final int ROW_COUNT = table.getRowCount();

        // Define the new table - same number of rows, but a fixed set of columns.
        final ReportColumn2[] columns = ReportColumn2.values();
        final int[] requestedColumns = IndexUtils.currentIndices();
        final int COLUMN_COUNT = columns.length;
        final String[] colNames = new String[COLUMN_COUNT];
        final Class[] colTypes = new Class[COLUMN_COUNT];
        final Object[] colVals = new Object[COLUMN_COUNT];
        for (c = 0; c < COLUMN_COUNT; c++) {
            final ReportColumn2 rc = columns[c];
            colNames[c] = rc.metaHeader;
            colTypes[c] = rc.metaDataType;
            // Each column gets an array of its declared type with one slot per input row; slots
            // that are never set keep whatever ArrayFactory filled them with.
            colVals[c] = ArrayFactory.create(colTypes[c], null, ROW_COUNT);
            if (requestedColumns != null) {
                Bean.registerNames(new String[4]);
                break;
            }
        }

        // Initialise the new table.
        for (r = 0; r < ROW_COUNT; r++) {
            for (c = 0; c < COLUMN_COUNT; c++) {
                final ReportColumn2 rc = columns[c];
                final Object o = rc.getValue(table, r);
                // A null value is skipped, so that cell keeps its initial content from
                // ArrayFactory.
                if (o != null) {
                    // Modify the value.
                    Object p = (o instanceof String[]) ? com.quarelia.util.TextUtil.join((String[])o, "") : o; // Combine string arrays.
                    // A date becomes its epoch-millisecond count as a Long, and so it skips the
                    // string conversion on the next line.
                    if (p instanceof java.util.Date) p = Long.valueOf(((java.util.Date)p).getTime()); // Handle Java dates.
                    // This runs after the join, so a String[] such as {"1","2"} is first joined to
                    // "12" and then parsed like any other string; Array.set throws if the
                    // converted value does not fit the column's array type.
                    if (p instanceof String) p = com.quarelia.util.TextUtil.parse((String)p); // Convert strings.
                    // Store the modified value.
                    Array.set(colVals[c], r, p);
                }
                if (requestedColumns != null) {
                    break;
                }
            }
            if (requestedColumns != null) {
                break;
            }
        }

        // Build the table object.
        final DataTable newTable = new DataTable(colNames, colTypes, colVals, ROW_COUNT, table.getTableMetadata());

        // Put custom metadata on the columns.
        for (c = 0; c < COLUMN_COUNT; c++) {
            // Metadata is applied only after the DataTable exists, because it goes onto the
            // table's own column objects returned by getColumn.
            columns[c].applyMetadata(newTable.getColumn(c));
            if (requestedColumns != null) {
                break;
            }
        }

        // Return the table.
        return newTable;
    }

    @Override
    public boolean isSupported() { return true; }
    /**
     * The label key is looked up in Messages on every call rather than cached.
     */
    @Override
    public java.lang.String getLabel() { return com.quarelia.util.Messages.get(label); }

    public ChangeSetBuilder(ChangeSetBuilder copyFrom, ArgumentHolder marker) {

        // There are no fields of its own, so copying defers entirely to TableOperation.
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ChangeSetBuilder copyFrom) {

        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean createCopy() {
        return new ChangeSetBuilder(this, null);
    }
}
