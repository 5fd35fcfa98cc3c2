/*
 * Buffers doubles and then replays them in order. acceptValue and append write each value through
 * the inherited buffer and count it, and finish flushes that buffer. Each advance then reads one
 * value back into current, which doubleValue returns, until readCount values have been returned.
 */
package com.quarelia.datamodel;

import java.io.IOException;

public class DoubleRecordReader extends AbstractRecordReader<NumericValue> implements DoubleFilter, NumericValue {

    /**
     * Number of values written; advance uses it as the upper bound for reads.
     */
    private long readCount = 0L;

    private long position = 0L;

    private double current;

    public DoubleRecordReader(TaskQueue pollFuture) throws IOException {
        super(pollFuture);
    }

    @Override
    public boolean acceptValue(double value) throws IOException {
        this.append(value);
        return true;
    }

    @Override
    public void append(double value) throws IOException {
        super.append(value);
        ++this.readCount;
    }

    @Override
    public void finish() throws IOException {
        this.flushBuffer();
    }

    @Override
    public double doubleValue() {
        return this.current;
    }

    @Override
    public boolean advance() throws IOException {
        // position is incremented before the check. Example: after three appends, calls 1 to 3
        // each read one value, and call 4 sees 4 > 3, ends the read and returns false.
        ++this.position;
        if (this.position > this.readCount) {
            this.endRead();
            return false;
        } else {
            this.current = this.readDouble();
            return true;
        }
    }
}
