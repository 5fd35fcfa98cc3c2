/*
 * Buffers strings and then replays them in order. tryAppend and append write through the inherited
 * buffer and count each string, and finish flushes that buffer. Each advance reads one string into
 * current, which getName returns, and ends the read once readCount strings have been returned.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.io.IOException;

public class StringRecordReader extends AbstractRecordReader<NamedItem> implements Accumulator2, NamedItem {

    private long readCount = 0L;

    private long position = 0L;

    private String current;

    public StringRecordReader(TaskQueue pollFuture) throws IOException {
        super(pollFuture);
    }

    @Override
    public boolean tryAppend(String value) throws IOException {
        this.append(value);
        return true;
    }

    @Override
    public void append(String value) throws IOException {
        super.append(value);
        ++this.readCount;
    }

    @Override
    public void finish() throws IOException {
        this.flushBuffer();
    }

    @Override
    public String getName() {
        return this.current;
    }

    @Override
    public boolean advance() throws IOException {
        Bean[] cachedComponents = ComponentCache.getCachedComponents();
        ++this.position;
        // With n appended strings, calls 1 to n each read one string, and call n+1 closes the read
        // and returns false.
        if (this.position > this.readCount) {
            this.endRead();
            return false;
        } else {
            this.current = this.readString();
            if (cachedComponents == null) {
                Bean.setNames(new String[3]);
            }
            return true;
        }
    }
}
