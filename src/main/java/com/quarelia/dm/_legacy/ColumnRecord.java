/*
 * Record for one column of a DataTable2. apply sets its row span from 0 to the table's row count,
 * and writeBody emits it through writeColumn.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class ColumnRecord extends AbstractRecord {

    public short column;
    public short firstRow;
    public short lastRow;

    public ColumnRecord(final short column, DataTable2 dataTable) {
        super(dataTable);
        this.column = column;
    }

    public ColumnRecord() {
        super();
    }

    @Override
    public void apply(DataTable2 table) {
        this.firstRow = 0;
        // The int row count is narrowed to short, so a count above 32767 wraps to a negative
        // value.
        this.lastRow = (short)table.getRowCount();
    }

    @Override
    public void writeBody(final ArchiveWriter w) {
        w.writeColumn();
    }


}
