package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

import java.util.List;

/**
 * Paged record source that wraps each page in a column selection.
 */
public class FilteredRecordSource extends PagedRecordSource {

    static {
        if (getCachedFlags() != null) {
            setCachedFlags(new int[1]);
        }
    }

    public FilteredRecordSource(SafeIterable list, List<String> columns, DataType2... typeHints) {
        super(list);
        this.names = columns;
        this.filters = typeHints;
    }

    @Override
    public ColumnSelection nextPage() throws Exception {
        final DataTable page = super.nextPage();
        if (page != null) {
            rowCount += page.getColumnCount();
        }
        return page == null
                ? null
                : new ColumnSelection(page, names, filters);
    }

    protected final List<String> names;

    private long rowCount;

    /** The number of records of the pages read so far (DataTable counts its records as columns). */
    public long getRowCount() {
        return rowCount;
    }

    protected final DataType2[] filters;

    public static void setCachedFlags(int[] paramCachedFlags) {
        cachedFlags = paramCachedFlags;
    }

    public static int[] getCachedFlags() {
        return cachedFlags;
    }
    private static int[] cachedFlags;
}
