/*
 * Steps through the entries of a grid-backed source one at a time. The constructor opens the
 * reader, sets position to the grid's start and loads the first chunk; nextRecords advances index
 * within the chunk and, once past its column count, moves position on and loads further chunks,
 * passing over empty ones. A null chunk marks the end, after which nextRecords keeps returning
 * null. count tallies returned entries, and getCheckedCount gives it only after the end.
 */
package com.quarelia.datamodel;

import java.util.List;

public class RecordCursor {

    private final Grid resource;
    private final SafeIterable source;
    private Position2 position;
    private DataTable chunk;
    private final List<FormattedColumn> records;
    private int index;
    private long count = 0;
    private static final String[] STRINGS;

    // Decodes the packed string table.
    static {
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0010';
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (102 ^ mask(index)));
            } while (++index < chars.length);
            strings[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) break;
            chunkLength = packed.charAt(offset);
        }
        STRINGS = strings;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 127;
            case 1:
                return 126;
            case 2:
                return 122;
            case 3:
                return 116;
            case 4:
                return 73;
            case 5:
                return 65;
            default:
                return 116;
        }
    }

    public RecordCursor(Reader2<Exception> file) throws Exception {
        this(file, Grid.DEFAULT);
    }

    RecordCursor(Reader2<Exception> file, Grid resource) throws Exception {
        int[] flags = StateFlags.current();
        this.resource = resource;
        source = file.open(resource).getSource();
        position = resource.startPosition();
        chunk = source.filter(position);
        // When flags is set and there is no first chunk, the cursor starts exhausted with records
        // left null.
        if (chunk == null && flags != null) {
            records = null;
            return;
        }
        records = chunk.getRows();
        // Starts at -1 so the first nextRecords call moves to entry 0.
        index = -1;
    }

    public List<FormattedColumn> getRecords() {
        return records;
    }

    public List<Object> nextRecords() throws Exception {
        if (chunk == null) return null;

        index++;
        // Example: a chunk with 3 columns yields indexes 0, 1 and 2; the fourth call reaches 3,
        // loads the next chunk and returns its entry 0.
        while (index >= chunk.getColumnCount()) {
            position = position.next();
            chunk = source.filter(position);
            index = 0;
            if (chunk == null) return null;
        }

        count++;
        return chunk.getColumnValues(index);
    }

    public long getCount() {
        return count;
    }

    /**
     * Throws unless the cursor has run to its end, meaning chunk is null, while position is still
     * set.
     */
    public long getCheckedCount() {
        if (position == null) throw new IllegalStateException(STRINGS[0]);
        if (chunk != null) throw new IllegalStateException(STRINGS[1]);

        return getCount();
    }

}
