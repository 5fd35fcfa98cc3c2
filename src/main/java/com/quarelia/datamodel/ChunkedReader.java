/*
 * Serves fixed-size row windows from a provider that returns rows in consecutive batches. It keeps
 * a cursor and the absolute offset of the current batch so that successive requests keep reading
 * forward without refetching. fetch loads the first batch and its column metadata on the first
 * call and answers boundary positions with the columns alone. It restarts from the origin when
 * asked for an offset behind the current batch, then copies rows one at a time, moving to the next
 * batch whenever the index passes the end of the current one.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class ChunkedReader extends BatchFetcher {

    private final Grid source;
    private Position2 cursor;
    private DataTable batch;
    /**
     * Absolute index of the first row held in batch, so index - batchStart selects a row within
     * it.
     */
    private long batchStart;
    private List<com.quarelia.FieldMeta> items;

    public ChunkedReader(RowProvider contentProvider) {
        this(contentProvider, Grid.DEFAULT);
    }

    public ChunkedReader(RowProvider contentProvider, Grid source) {
        super(contentProvider);
        this.source = source;
        assert source.getValue() > 0;
    }

    @Override
    public DataTable fetch(Position2 position) throws Exception {
        String[] markers = BatchFetcher.getMarkers();
        // The first call sets up cursor, batch and items; later calls reuse them.
        if (cursor == null) {
            cursor = Position2.atOrigin(source);
            batchStart = 0;
            batch = getProvider().readRows(cursor);
            if (batch == null) {
                return null;
            }
            items = batch.getColumns();
            // With markers set, a first batch that has no column metadata ends the read with null.
            if (markers != null && items == null) {
                return null;
            }
        } else if (items == null) {
            return null;
        }

        if (position.isBoundary()) {
            return DataTable.fromColumns(items);
        }

        long start = position.getStartOffset();
        // Batches are only read forward from the cursor, so an earlier start resets reading to the
        // origin.
        if (start < batchStart) {
            cursor = Position2.atOrigin(source);
            batchStart = 0;
            batch = getProvider().readRows(cursor);
            assert batch != null;
        }
        if (batch == null) {
            return null;
        }

        List<List> buffer = new ArrayList<>(position.grid.getValue());
        while (buffer.size() < position.grid.getValue()) {
            long index = start + buffer.size();
            // Example: with batchStart 100 and 50 rows in batch, indexes 100..149 are served here;
            // index 150 moves the cursor on and sets batchStart to 150.
            if (index >= batchStart + batch.getColumnCount()) {
                cursor = cursor.next();
                batchStart += batch.getColumnCount();
                batch = getProvider().readRows(cursor);
                if (batch == null) {
                    // A provider returning null means no rows remain, so a partly filled buffer is
                    // returned as is.
                    if (buffer.isEmpty()) {
                        return null;
                    } else {
                        break;
                    }
                }
            } else {
                buffer.add(batch.getColumnValues(Math.toIntExact(index - batchStart)));
                // while markers are set only a single row is read
                if (markers != null) {
                    break;
                }
            }
        }
        return new DataTable(items, buffer);
    }
}
