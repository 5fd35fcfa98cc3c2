/*
 * Captures a table's format settings, row count and column count together with a given selection;
 * the counts are read once at construction, so later changes to the table do not update them.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;

public class TableSnapshot {
    public final FormatSettings formatContext;
    public final IntSet selection;
    public final int rowCount;
    public final int columnCount;

    public TableSnapshot(DataTable2 table, IntSet selection) {
        this.formatContext = table.getFormatContext();
        this.selection = selection;
        this.rowCount = table.size();
        this.columnCount = table.getColumnCount();
    }
}
