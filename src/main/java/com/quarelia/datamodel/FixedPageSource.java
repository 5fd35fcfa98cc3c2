package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * Page fetcher that answers boundary and zero positions from a fixed list of columns
 * and delegates all other positions to the reader.
 */
public class FixedPageSource extends BatchFetcher {
    public FixedPageSource(RowProvider reader, List<FieldMeta> columns) {
        super(reader);
        fixedItems = columns;
    }

    @Override
    public DataTable fetch(Position2 cursor) throws Exception {
        //Handle unbounded (natural) page sizes
        if (cursor.isBoundary()) {
            return DataTable.fromColumns(fixedItems);
        }
        //For page zero, return the cached fields
        if (cursor.isZero()) {
            //Artificially generate a response from the cached info
            return new DataTable(fixedItems, new ArrayList<>());
        }
        //Fetch from the inner reader at the previous position
        return getProvider().readRows(cursor.previous());
    }

    private final List<FieldMeta> fixedItems;
}
