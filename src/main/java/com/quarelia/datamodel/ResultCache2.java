/*
 * Caches tables by position by appending each one to a single DataCursor. The first put opens the
 * cursor using that table's columns and takes its key as the base position. get flushes the cursor
 * and reads rows at the requested key minus that base. Keys live in a separate set that contains
 * checks, so get needs at least one prior put, or store is still null.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

class ResultCache2 implements Store2 {

    private TaskQueue settings = new TaskQueue();
    private DataCursor store = null;
    private Position2 currentKey;
    /**
     * Kept apart from the cursor so contains can answer without reading data; clear leaves it
     * untouched.
     */
    private HashSet<Position2> keys = new HashSet<>();

    /**
     * Message of the IllegalArgumentException thrown when put receives a null table.
     */
    private static final String NULL_VALUE_MESSAGE;

    // Decodes the obfuscated message
    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            final int key;
            switch (index % 7) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 43;
                    break;
                case 4:
                    key = 61;
                    break;
                case 5:
                    key = 2;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (75 ^ key));
            index++;
        } while (index < chars.length);
        NULL_VALUE_MESSAGE = new String(chars).intern();
    }

    @Override
    public DataTable put(final Position2 key, final DataTable value) throws IOException {
        if (value == null) {
            throw new IllegalArgumentException(NULL_VALUE_MESSAGE);
        }
        this.keys.add(key);
        // Only the first table's columns define the cursor layout; later tables are written into
        // it as they are.
        if (this.store == null) {
            this.store = ModelFactory2.openReader(this.settings, value.getColumns());
            this.currentKey = key;
        }
        this.store.writeAll((List) value.getColumnData());
        return value;
    }

    @Override
    public boolean contains(final Position2 key) {
        return this.keys.contains(key);
    }

    @Override
    public ImportResult get(final Position2 key) throws IOException {
        // Flushing first makes rows written by earlier put calls readable before the lookup.
        this.store.flush();
        // Positions are relative to the first key stored, since the cursor holds data starting
        // from that table.
        final Position2 position = key.subtract(this.currentKey);
        final int mode = ChunkCache.getMode();
        final DataTable block = this.store.readRows(position);
        final ImportResult table = new ImportResult(block);
        if (Bean.getMarkers() == null) {
            ChunkCache.setMode(mode + 1);
        }
        return table;
    }

    @Override
    public void clear() {
        // The cursor is reset if one was opened, and the settings queue is restarted in either
        // case.
        if (this.store != null) {
            this.store.reset();
        }
        this.settings.start();
    }

}
