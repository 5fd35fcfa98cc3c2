/*
 * A cursor that reads rows from a source in fixed-size pages. After each page it saves the stream
 * offset it has reached, keyed by that page's position. A later page starts from the offset saved
 * for the position before it, so pages must be read in order and can then be reread. Rows written
 * through setItems are counted in position, and DataTable results carry the current fetchMode.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemStore;
import com.quarelia.RequestContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Saves the stream position after each read of rows, so that the rows
 * following a position can be read again starting from the saved position.
 */
class SnapshotCursor extends RowStreamBase implements ItemStore, RowProvider {

    final DataCursor source;
    /**
     * Maps each position already read to the value of currentOffset taken right after its rows
     * were read.
     */
    private final HashMap<Position2, Long> snapshotPositions = new HashMap<Position2, Long>();
    /**
     * Counts the rows written through setItems, and nothing else.
     */
    private long position = 0;
    /**
     * Package-visible so that callers can change the fetch mode handed to each DataTable; it
     * starts as AUTO.
     */
    ProcessingPolicy fetchMode = ProcessingPolicy.AUTO;

    SnapshotCursor(DataCursor source, TaskQueue executor, String connectionKey, boolean globalScope) throws IOException {

        super(executor, connectionKey, globalScope);
        this.source = source;
    }

    SnapshotCursor(DataCursor source, java.nio.file.Path folder, String connectionKey, boolean globalScope) throws IOException {
        super(folder, connectionKey, globalScope);
        this.source = source;
    }

    @Override
    public DataTable readRows(Position2 pos) throws IOException {
        this.source.tracker.enter(pos);
        // Only the zero position can be read without history; it always restarts at offset 0.
        if (pos.isZero()) {
            this.seek(0L);
        }
        else {
            // For any other position, the position before it must have been read already, or its
            // start offset is unknown.
            Long sourcePos = snapshotPositions.get(pos.previous());
            if (sourcePos == null) {
                throw new IllegalArgumentException(missingPositionMessage);
            }
            this.seek(sourcePos.longValue());
        }
        // The grid value is the page size, for example 100 rows, but fewer rows are returned if
        // the source returns null early.
        List<List<Object>> items = new ArrayList<List<Object>>(pos.grid.getValue());
        for (int ii = 0; ii < pos.grid.getValue(); ii++) {
            List<Object> list = this.source.loadItems();
            if (list == null) {
                break;
            }
            items.add(list);
        }
        long rowId = this.currentOffset();
        // With a page size of 100, reading page 0 stores the offset after its rows, and page 1
        // then seeks to that offset.
        snapshotPositions.put(pos, rowId);

        return source.tracker.verify(pos, new DataTable(source.columns, items, fetchMode));
    }

    @Override
    public List<? extends RequestContext> getItems() {
        return source.columns;
    }

    @Override
    public void setItems(List list) throws IOException {
        // Writes the row using the source's column layout, the same layout that loadItems reads
        // back with.
        this.writeRow(list, source.columns);
        position++;
    }

    @Override
    public List loadItems() throws IOException {
        return super.readRow(source.columns);
    }

    final long getPosition() {
        return position;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        int[] keys = {100, 28, 37, 107, 60, 85, 9};
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (37 ^ keys[i % 7]));
        }
        return new String(chars).intern();
    }

    private static final String missingPositionMessage = decode("");
}
