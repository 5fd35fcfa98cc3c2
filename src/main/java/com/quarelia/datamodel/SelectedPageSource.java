/*
 * Wraps each page from FilteredPageSource in a SelectedRowsTable and keeps that wrapped page until
 * moveTo() repositions the source. Repeated nextPage() calls at the same position return the same
 * cached object rather than fetching again. getSource3() reports a summary built from the row
 * count and the inherited label.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;

import java.util.List;

import com.quarelia.bean.restapi.DataType2;

public class SelectedPageSource extends FilteredPageSource {

    public SelectedPageSource(SafeIterable visitor, ConnectorParameter filter, List<ConnectorParameter> tags,
            List<String> strings, DataType2... meta) {
        super(visitor, filter, tags, strings, meta);
    }

    public SelectedPageSource(SafeIterable visitor, ConnectorParameter filter, List<ConnectorParameter> tags,
            List<String> strings, List<String> reasons, DataType2... meta) {
        super(visitor, filter, tags, strings, reasons, meta);
    }

    @Override
    protected void moveTo(Position2 position, boolean filtered) {
        super.moveTo(position, filtered);
        // Clearing the cache after moving makes the next nextPage() fetch the page at the new
        // position.
        cachedResult = null;
    }

    private SelectedRowsTable cachedResult;

    @Override
    public SelectedRowsTable nextPage() throws Exception {
        int[] results = FilteredRecordSource.getCachedFlags();
        // A cached page is returned as is, so calling nextPage() again without moveTo() does not
        // advance.
        if (cachedResult == null) {
            FilteredTable result = super.nextPage();
            if (result == null) {
                cachedResult = null;
                if (results == null) {
                    return cachedResult;
                }
            }
            cachedResult = new SelectedRowsTable(result);
        }
        return cachedResult;
    }

    @Override
    public DataSource2 getSource3() {
        // A new summary object is built on every call from the current row count and the inherited
        // label.
        return new RowCountSummary(getRowCount(), label);
    }
}
