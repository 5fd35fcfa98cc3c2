/*
 * Streams rows through a StreamSession. The first read copies the options, creates the session and
 * a WorkflowRunner that appends to the output, and connects them. Each read then loads rows for
 * the position and returns them with the session's progress and a new handler, and it disconnects
 * once no rows are returned. release resets the session and closes the runner, reporting and
 * printing close failures instead of rethrowing them.
 */
package com.quarelia.dm;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.TaskNode;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.DisplayValue;
import com.quarelia.datamodel.AbstractReader;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.StreamSession;
import com.quarelia.datamodel.TokenAnalystBlockOptions;
import com.quarelia.datamodel.WorkflowRunner;

class StreamingReader extends AbstractReader<TokenAnalystBlockOptions> {

    /**
     * Set only after connect returns, so if setup throws, the next read repeats the whole setup.
     */
    private boolean initialized;
    private StreamSession streamer;
    private WorkflowRunner closeable;

    public StreamingReader(ExecutionContext2<TokenAnalystBlockOptions> appContext) {
        super(appContext);
    }

    @Override
    protected ImportResult read(String location, Position2 position, TaskNode task) throws Exception {
        if (!initialized) {
            TokenAnalystBlockOptions options = (TokenAnalystBlockOptions) this.sourceContext.getOptions2().copy();
            this.streamer = new StreamSession<>(options.streamOptions, this.sourceContext);
            this.closeable = WorkflowRunner.ofSourceAppending(output);
            this.streamer.connect(closeable, options, task);
            this.initialized = true;
        }
        DataTable requestedTable = streamer.loadRows(position);
        if (requestedTable == null) {
            // The session is disconnected when no table comes back, and the null result is passed
            // on to the caller.
            streamer.disconnect(true);
            return null;
        }
        return new ImportResult(requestedTable, streamer.getProgress(), streamer.createHandler());
    }

    @Override
    public DisplayValue merge(DisplayValue value1, DisplayValue value2) {
        // Both arguments are ignored, and streamer is set only by the first read, so merge depends
        // on a prior read.
        return streamer.createHandler();
    }

    @Override
    protected void release() {
        try {
            if (streamer != null) {
                streamer.reset();
            }
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    ErrorReporter3.reportCaught(e);
                    e.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            // Anything thrown outside the close handler, such as by reset, is rethrown unchanged
            // even though release declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked at run time, so the original throwable
        // propagates as is; the return type lets callers write throw.
        throw (T) thrown;
    }
}
