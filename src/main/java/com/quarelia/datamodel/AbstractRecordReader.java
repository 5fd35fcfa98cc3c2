package com.quarelia.datamodel;

import java.io.IOException;
import java.io.UncheckedIOException;

public abstract class AbstractRecordReader<IT extends Cursor2<IT>> extends RowStreamBase implements Cursor2<IT>, CursorVisitor<IT> {

    public AbstractRecordReader(TaskQueue taskFactory) throws IOException {
        super(taskFactory);
    }

    @Override
    public void flushBuffer() throws IOException {
        super.flushBuffer();
    }

    /** Closes and deletes the bucket's file; the store calls it while it clears or merges its buckets. */
    public void dispose() {
        try {
            endRead();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
