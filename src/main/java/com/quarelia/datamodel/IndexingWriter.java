/*
 * Extends the batch writer so that each row also feeds an index built over a task queue, and
 * serves reads from that index once it has a delegate. Each row reaches the primary sink and the
 * secondary session first, and only then is it validated and passed to the index.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class IndexingWriter extends AbstractBatchWriter implements RowProvider {

    private final WorkflowRunner index;

    private final TaskQueue buffer = new TaskQueue();

    IndexingWriter(AbstractDataSession secondarySink, com.quarelia.dm.BlockOutputState sink) {
        super(secondarySink, sink);
        index = WorkflowRunner.ofSource(buffer);
    }

    @Override
    protected void onRecordsSet(List<FieldMeta> records) throws Exception {
        super.onRecordsSet(records);
        index.setRecords(records);
    }

    @Override
    protected void doWrite(List row) throws Exception {
        super.doWrite(row);
        DataTable.validateData(Collections.singletonList(row), records.size(), true);
        index.write(row);
    }

    @Override
    public void doClose() throws Exception {
        super.doClose();
        index.close();
    }

    /**
     * Overrides the parent without calling it, so the secondary session's pending rows are not
     * cleared here.
     */
    @Override
    public void release() {
        index.release();
    }

    @Override
    public void reset() {
        // Restarts the queue feeding the index instead of clearing the secondary session as the
        // parent does.
        buffer.start();
    }

    @Override
    RowProvider asWriter() throws IOException {
        return this;
    }

    @Override
    public DataTable readRows(Position2 pos) throws Exception {

        try {
            // Until the index has a delegate, reads return null rather than failing.
            if (index.getDelegate() == null) {
                return null;
            }
        } catch (Exception ex) {
            throw throwException5(ex);
        }
        return index.getDelegate().readRows(pos);
    }

    private static Exception throwException5(Exception 
    ex) {
return ex;
}
}
