/*
 * Runs a column-wise job in parallel on top of ParallelTask. The constructor caps the worker
 * count, and startWorkers cuts columns 0..columnCount into one contiguous range per worker.
 * process then hands each worker its range to the subclass's processRange. Each worker gets its
 * own node from taskSource.get2(), attached back to taskSource, and its own Throttle. execute
 * wraps the whole run in taskSource.begin and end on the context.
 */
package com.quarelia;

import com.quarelia.util.ParallelTask;
import com.quarelia.util.Throttle;

/**
 * Splits the columns of a context into ranges and processes each range in a
 * separate worker, each with its own copy of the task source.
 */
public abstract class AbstractRangeProcessor extends ParallelTask {

	public static final int        CHUNK_SIZE = 10000;
	private final SelectionTreeNode taskSource;
	protected final DataTable2 context;
	protected final int       columnCount;
	private final int              maxThreads;
	protected int[]                rangeStarts, rangeEnds;
	protected SelectionTreeNode[] workers2;
	private Throttle[]             counters;

private static String[] sharedArgs;
	static {
		if (getSharedArgs() != null) {
			setSharedArgs(new String[5]);
		}
	}

	protected AbstractRangeProcessor (DataTable2 context, final SelectionTreeNode taskSource,
			final int chunkSize) {
		this.context = context;
		final int count = context.getColumnCount();
		this.columnCount     = count;
		this.taskSource    = taskSource;
		// limit the workers by free memory and by the number of chunks
		final int maxMemory = (int) Math.min (Runtime.getRuntime().freeMemory() / Math.max(1, count/8), (long)Integer.MAX_VALUE);
		// Example: 25,000 columns with a chunk size of 10,000 give 25000/10000 = 2, so at most two
		// workers unless the memory bound is lower. Under 10,000 columns the quotient is 0, and
		// max still keeps one worker.
		this.maxThreads    = Math.max(1, Math.min (maxMemory, count/chunkSize));

	}

	@Override
	protected final int maxWorkerCount() {
		return maxThreads;
	}

	/** this override MUST call super() to prepare workers2 */
	@Override
	protected void startWorkers(final int workerCount) {

		super.startWorkers(workerCount);
		this.rangeStarts   = new int[workerCount];
		this.rangeEnds     = new int[workerCount];
		this.workers2 = new SelectionTreeNode[workerCount];
		this.counters      = new Throttle[workerCount];

		for (int iw = 0; iw < workerCount; ++iw) {
			// Every range gets columnCount/workerCount columns and the last one also takes the
			// remainder, e.g. 25,000 columns over 3 workers give [0,8333), [8333,16666) and
			// [16666,25000).
			rangeStarts[iw] = (columnCount / workerCount) * iw;
			rangeEnds[iw] = (iw == (workerCount-1))
							? columnCount
							: (columnCount / workerCount) * (iw + 1);
			workers2[iw] = taskSource.get2();
			counters[iw] = new Throttle();
			workers2[iw].attach (taskSource);
		}
	}

	@Override
	protected final void process(final int workerNumber) {
		// Reads the arrays that startWorkers fills, so it can only run after that call has sized
		// them for this worker number.
		processRange(workerNumber, rangeStarts[workerNumber], rangeEnds[workerNumber],
				counters[workerNumber]);
	}

	protected abstract void processRange(final int workerNumber,
			final int       rangeStart, final int rangeEnd, Throttle counter);

	@Override
	public void execute(final String taskName) {
		taskSource.begin(context);
		try {
			super.execute(taskName);
		} finally {
			taskSource.end(context);
		}
	}

	
	public static void setSharedArgs(String[] sharedArgs) {
		AbstractRangeProcessor.sharedArgs = sharedArgs;
	}

	
	public static String[] getSharedArgs() {
		return sharedArgs;
	}
	
	

}
