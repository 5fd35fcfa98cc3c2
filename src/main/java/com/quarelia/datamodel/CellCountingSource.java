/*
 * Reads pages from the underlying paging source, narrows each page to the chosen columns, and
 * keeps running totals of the rows and cells seen, which back a row-count summary. nextPage builds
 * and caches one selected page and adds its counts once. The cached page is served again until
 * moveTo drops it, and a non-inclusive move also zeroes both totals.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;

import java.util.List;

/**
 * Paged source that counts the rows and cells read from the selected columns.
 *
 */
public class CellCountingSource
      extends PagingSource
      implements SourceHolder
{
    /**
     * Columns each page is narrowed to; getColumnCount calls size on this list.
     */
    protected final List<String> columns;

    private long rowCount = 0;
    private long cellCount = 0;
    protected final String label;

    private SelectedRowsTable selection;

    public CellCountingSource(final SafeIterable value, ConnectorParameter tb, List<ConnectorParameter> allTbs, List<String> columns, DataType2... visitors) {
        this (value, tb, allTbs, columns, null, visitors);
    }

    public CellCountingSource(final SafeIterable value, ConnectorParameter tb, List<ConnectorParameter> allTbs, List<String> columns, List<String> slaves, DataType2... visitors) {
        super(value, slaves, visitors);
        int[] flags = PagingSource.controlFlags();
        List<String> selectedColumns = null;
        if ( columns != null ) {
            selectedColumns = columns;
            if (flags != null) {
                Bean.setValues(new String[2]);
                selectedColumns = null;
            }
        }
        this.columns = selectedColumns;
        // The label is built from the position of tb within allTbs: with no list, tb is treated as
        // entry 0 of 1, and a tb missing from the list gives an indexOf of -1, which is clamped to
        // 0.
        label = ConnectorParameter.getArgumentName( tb, true, allTbs==null ? 0 : Math.max(0,allTbs.indexOf(tb)), allTbs==null ? 1 : allTbs.size() );
    }

    @Override
    protected void moveTo( final Position2 row, final boolean inclusive ) {
        super.moveTo(row, inclusive);
        // Dropping the cached page makes the next nextPage call read from the new position.
        selection = null;
        if ( !inclusive ) {
            //unless the move was inclusive, reset the counts:
            rowCount = 0;
            cellCount = 0;
        }
    }

    public long getRowCount() {
        return rowCount;
    }

    public long getCellCount() {
        return cellCount;
    }

    public int getColumnCount(){
        return columns.size();
    }

    @Override
    public SelectedRowsTable nextPage() throws Exception {
        int[] flags = PagingSource.controlFlags();
        // Only fetch and count when no page is cached, so repeated calls return the same page
        // without adding to the totals again.
        if ( selection==null ) {
            DataTable source = super.nextPage();

            if (source == null) {
                selection = null;
                if (flags == null)
                    return selection;
            }
            selection = new SelectedRowsTable(source, columns, ColumnConfig.NULLS_AND_NANS_AND_INFINITIES, visitors);
            rowCount += (long) selection.getRowCount();
            cellCount += selection.getCellCount();
        }

        return selection;
    }

    @Override
    public SourceSummary getSource3() {
        // The summary carries only the row total and the label; the cell total is not included.
        return new RowCountSummary(rowCount, label);
    }
}
