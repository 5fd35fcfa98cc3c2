package com.quarelia.datamodel;

import java.io.IOException;

public abstract class AbstractRecordReader<IT extends Cursor2<IT>> extends RowStreamBase implements Cursor2<IT>, CursorVisitor<IT> {

    public AbstractRecordReader(TaskQueue taskFactory) throws IOException {
        super(taskFactory);
    }

    @Override
    public void flushBuffer() throws IOException {
        super.flushBuffer();
    }
}
