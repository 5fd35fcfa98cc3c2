/*
 * A record reader that doubles as a filter and a record. Every offset it accepts is handed to the
 * inherited skipRows and counted. Later calls to advance read back one long per counted offset,
 * and getOffset exposes that long. Once the count is used up, advance marks the end and returns
 * false.
 */
package com.quarelia.datamodel;

import java.io.IOException;

public class CountingCursor extends AbstractRecordReader<DataRecord> implements RecordFilter, DataRecord {

    public CountingCursor(TaskQueue executor) throws IOException {
        super(executor);
    }

    /**
     * Number of skipRows calls so far, which is the number of values that advance will read back.
     */
    private long rowCount = 0;
    /**
     * Number of advance calls so far; it is compared against rowCount to detect the end.
     */
    private long currentRow = 0;
    private long lastValue;

    @Override
    public boolean acceptOffset(long record) throws IOException {
        // Every offset is accepted; the only effect is to delegate to skipRows so that it is
        // counted.
        skipRows(record);
        return true;
    }

    @Override
    public void skipRows(long value) throws IOException {
        super.skipRows(value);
        rowCount++;
    }

    @Override
    public void finish() throws IOException{
        this.flushBuffer();
    }

    @Override
    public long getOffset() {
        return this.lastValue;
    }

    @Override
    public boolean advance() throws IOException{
        this.currentRow++;
        // With three counted offsets, calls one to three read a long, and the fourth passes 3 and
        // ends the stream.
        if(this.currentRow > this.rowCount) {
            this.markEnd();
            return false;
        }
        else {
            this.lastValue = this.readLong();
            return true;
        }
    }
}
