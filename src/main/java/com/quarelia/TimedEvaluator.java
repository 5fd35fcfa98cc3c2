/*
 * Walks the rows of a data table with parallel workers, skipping rows already set in a bit set and
 * setting the bit of each processed row, while summing the time spent processing. The constructor
 * attaches the error context to a shared ProjectContext2 and validates it when checked.
 * startWorkers gives workers either that context or fresh copies attached to the same
 * ProjectContext2. startLoading, once the superclass call returns, merges the copies' validators
 * back. Subclasses decide ordering through isAfter.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.util.BitSet;
import java.util.concurrent.atomic.AtomicLong;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ProgressiveLoader;
import com.quarelia.util.TaskNode;

public abstract class TimedEvaluator extends ProgressiveLoader {

    protected final DataTable table;
    protected final ErrorContext errorContext;
    protected final boolean checked;
    private final TaskNode node;
    protected final FormatSettings settings;
    protected final int size;
    /**
     * Rows whose bits are set are skipped by nextIndex; processItem sets a row's bit once it is
     * done.
     */
    private final BitSet bits;
    private final ProjectContext2 ctx;

    /**
     * Assigned only in startWorkers, with one slot per worker.
     */
    ErrorContext[] contexts;
    /**
     * This is atomic because process runs on several worker threads. The total is summed thread
     * time, so two workers busy 30 ms at once add 60 ms.
     */
    private final AtomicLong elapsedMillis = new AtomicLong(0);
    private static final String logPrefix;

    static {
        char[] plaintext = "".toCharArray();
        int i = 0;
        if (plaintext.length != 0) do {
            plaintext[i] = (char) (plaintext[i] ^ (5 ^ new int[]{118, 122, 46, 39, 104, 63, 55}[i % 7]));
            i++;
        } while (i < plaintext.length);
        logPrefix = new String(plaintext).intern();
    }

    public TimedEvaluator(DataTable table, ErrorContext errorContext, boolean checked, TaskNode node, BitSet bits) throws TaskException {
        this(table, errorContext, checked, node, bits, null);
    }

    protected TimedEvaluator(DataTable table, ErrorContext errorContext, boolean checked, TaskNode node, BitSet bits, ResultCallback callback) throws TaskException {
        this.table = table;
        this.errorContext = errorContext;
        this.checked = checked;
        this.node = node;
        settings = table.getLocaleSettings();
        size = table.getRowCount();
        // This one ProjectContext2, holding the checked flag, is shared by the main context and by
        // every copy made in startWorkers.
        ctx = new ProjectContext2(table, false, callback);
        ctx.checkedFlag = checked;

        this.bits = bits;
        if(BlockSource.debug) System.err.println(logPrefix + this);
        try {
            errorContext.attach(ctx);
            errorContext.complete();
            if (checked)
                errorContext.getValidator().validate();
        } catch (TaskException ex) {
            throw ex;
        }
    }


    void executeNamed(String threadName) {
        // Starts the walk over all rows; size is the table's row count taken at construction.
        startLoading(threadName, size, node);
    }

    @Override
    protected void startWorkers(int threadCount) {
        Bean[] beans = BlockSource.getBeans();
        super.startWorkers(threadCount);
        contexts = new ErrorContext[threadCount];
        for (int i = 0; i < contexts.length; i++) {
            // A single worker without beans reuses the main context; any other worker gets a new
            // ErrorContext for the same expression, so workers do not share error state.
            if (threadCount==1 && beans == null) {
                contexts[i] = errorContext;
            } else {
                contexts[i] = new ErrorContext(errorContext.expression);
                try {
                    contexts[i].attach(ctx);
                } catch (Exception ex) {
                    ErrorReporter3.reportWithCaller(ex);
                    throw new RuntimeException(ex);
                }
                if (checked)
                    contexts[i].getValidator().validate();
            }
            contexts[i].details.flag.set(true);
            if (beans != null)
                break;
        }
    }

    @Override
    public void startLoading(String threadName, int maxTask, TaskNode node) {
        // The first flip extends the set to cover index maxTask - 1, and the second flip puts that
        // bit back, so the row's state is unchanged; for example, maxTask 100 reaches bit 99.
        if(maxTask > 0)
            bits.flip(maxTask - 1);  // makes sure bit set is at least long enough to include maxTask-1.
        if(maxTask > 0)
            bits.flip(maxTask -1);
        super.startLoading(threadName, maxTask, node);
        // Merging happens only when checked and with more than one context; contexts is assigned
        // only in startWorkers.
        if (!checked || contexts.length <= 1)
            return; // Only merge if checking
        for (int i = 0; i < contexts.length; i++)
            errorContext.getValidator().merge(contexts[i].getValidator());
    }

    @Override
    protected int nextIndex(int fromIndex) {
        // The search starts after fromIndex so the current index is not returned again: with bits
        // {0,1,3}, fromIndex 1 gives 2 and fromIndex 2 gives 4.
        return bits.nextClearBit(fromIndex + 1);
    }

    @Override
    protected void process(int index) {
        long startTime = System.currentTimeMillis();
        try {
            super.process(index);
        } finally {
            // This runs in finally so the time is counted even when processing throws.
            long processTime = System.currentTimeMillis() - startTime;
            elapsedMillis.addAndGet(processTime);
        }
    }

    public long getElapsedMillis() {
        return elapsedMillis.get();
    }

    
    @Override
    protected abstract boolean isAfter(int oldIndex, int newIndex);

	@Override
	protected void processItem(int index, boolean endOfRow) {
        // Marks the row done so nextIndex skips it.
        this.bits.set(index);
    }

    @Override
    protected int maxWorkerCount() {
        // Workers run in parallel only when Settings3.current is enabled; otherwise there is one
        // worker.
        return Settings3.current.isEnabled() ? super.maxWorkerCount() : 1;
    }
}
