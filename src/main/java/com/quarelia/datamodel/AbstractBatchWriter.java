/*
 * Forwards validated rows to a primary block output state and an optional secondary data session:
 * the column list on setup, each row while writing, and the final count on close. A copy of a row
 * reaches the primary sink only when its batch policy accepts the current count, while every row
 * updates the processed count and goes whole to the secondary session.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.ErrorReporter3;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class AbstractBatchWriter extends AbstractRecordProcessor {

    protected final com.quarelia.dm.BlockOutputState sink;

    /**
     * May be null; every use checks for null before calling it.
     */
    private final AbstractDataSession secondarySink;

    private final Cache2 batchPolicy;

    protected AbstractBatchWriter(AbstractDataSession secondarySink, com.quarelia.dm.BlockOutputState sink) {
        this.secondarySink = secondarySink;
        this.sink = Objects.requireNonNull(sink);
        // Read from the sink once at construction, so a later reassignment of the sink's field is
        // not seen here.
        this.batchPolicy = sink.batchPolicy;
    }

    @Override
    protected void onRecordsSet(List<FieldMeta> records) throws Exception {
        try {
            this.sink.setFields(records);

            if (this.secondarySink != null) {
                this.secondarySink.start(records);
            }

        } catch (Exception ex) {
            throw throwException4(ex);
        }

    }

    @Override
    protected void doWrite(List data) throws Exception {
        final boolean schemaOnly = AbstractQueryRunner.isPreviewDisabled();
        // The count already includes this row, because write increments it before calling doWrite,
        // so the first row is seen here as 1.
        final long counter = getCount();

        if (batchPolicy.containsNext(counter, records.size())) {
            final List row = new ArrayList();

            final int size = this.records.size();

            // Copies the first records.size() values in order; with preview disabled only the
            // first value is kept.
            for (int j = 0; j < size; j++) {
                row.add(data.get(j));
                if (schemaOnly) {
                    break;
                }
            }

            this.sink.addRow(row);
        }

        try {
            this.sink.setRecordsProcessed(counter);

            if (this.secondarySink != null) {
                this.secondarySink.addPending(data);
            }

        } catch (Exception ex) {
            throw throwException4(ex);
        }

    }

    @Override
    public void doClose() throws Exception {

        try {
            this.sink.setTotalRecords(getCount());

            if (this.secondarySink != null) {
                this.secondarySink.finish();
            }
        } catch (Exception ex) {
            throw throwException4(ex);
        }
    }

    @Override
    public void release() {
        if (secondarySink != null) {
            secondarySink.clearPending();
        }
    }

    /**
     * Unlike release, a failure while clearing is reported and printed here instead of being
     * thrown.
     */
    public void reset() {
        if (secondarySink != null) {
            try {
                secondarySink.clearPending();
            } catch (Throwable ex) {
                ErrorReporter3.reportCaught(ex);
                ex.printStackTrace();
            }
        }
    }

    abstract RowProvider asWriter() throws IOException;

    /**
     * Returns the exception unchanged, so callers can write throw around the call and rethrow the
     * original.
     */
    private static Exception throwException4(Exception ex) {
        return ex;
    }
}
