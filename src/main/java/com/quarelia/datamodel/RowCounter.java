/*
 * A column sink that does not stop reading. nextRow still lets the parent update its state but
 * always answers true, and the count it reports is its own tally.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ColumnFactory;

/**
 * {@link ColumnSink} that reads every row and counts them.
 */
public class RowCounter extends ColumnSink {

    private int rowCount2 = 0;

    public RowCounter(TableDataOptions options, ColumnFactory columnFactory) {
        super(options, true, columnFactory);
    }

    @Override
    protected boolean nextRow() {
        super.nextRow();
        // Kept separately because the parent's counter is private, and both counters advance once
        // per call.
        rowCount2++;
        return true;
    }

    @Override
    public int getRowCount() {
        return rowCount2;
    }

}
