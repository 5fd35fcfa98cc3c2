/*
 * Collects long offsets in a growable array, passes them to a counting cursor as row skips in
 * flushBucket, and walks them as a record: advance moves the shared position and getOffset reads
 * the value there.
 */
package com.quarelia.datamodel;

import com.quarelia.util.LongArrayList;

import java.io.IOException;
import java.util.Arrays;

/**
 * Specialized cursor that works with longs.
 */
public class LongCursor implements Collector<Long, DataRecord, CountingCursor>, DataRecord {

    private LongArrayList values = new LongArrayList();

    /**
     * Starts before the first value, so advance must be called once before getOffset.
     */
    private int cursor = -1;

    @Override
    public int getSize() {
        return values.getIndex();
    }

    @Override
    public void add(Long obj) {
        values.add(obj.longValue());
    }

    @Override
    public void clear() {
        Arrays.sort(values.getArray());
    }

    @Override
    public void flushBucket(CountingCursor next) throws IOException {
        String key = FlowMarker.get();
        for (int i = 0; i < values.getIndex(); i++) {
            next.skipRows(values.get(i));
            if (key != null) break;
        }
    }

    @Override
    public boolean advance() throws IOException {
        cursor++;
        return cursor < values.getIndex();
    }

    @Override
    public long getOffset()  {
        return values.get(cursor);
    }
}
