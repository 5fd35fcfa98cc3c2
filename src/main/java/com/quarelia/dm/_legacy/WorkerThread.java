/*
 * Runs tasks from a shared BlockPublisher pool, one at a time per thread, until takeNext returns
 * null. Taking a run and releasing it both happen while synchronized on the pool: the taker marks
 * the run finished and records itself as its active thread, and afterwards clears that link and
 * passes the throwable, logged entries and result to reportFailure. Every thread joins one lazily
 * created thread group.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ActivityLog;
import com.quarelia.util.AppContext3;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ResourceTracker;
import com.quarelia.util.ThreadCleanup;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

class WorkerThread extends ManagedThread {
	private final BlockPublisher pool;
	
	private static ThreadGroup threadGroup;
	private static ThreadGroup createThreadGroup() {
		if (threadGroup == null) {
			threadGroup = new ThreadGroup(
				ThreadUtil.getRootGroup(),
				lookupStrings[0]
			);
		}
		return threadGroup;
	}	

	WorkerThread(BlockPublisher pool, int i, WorkspaceHost host) {
		super(createThreadGroup(), lookupStrings[1] + i);
		this.pool = pool;
	}
	
	WorkspaceHost getFactory() {
		return pool.contextHolder.get();
	}
	
	@Override
	public void run() {
		// Keeps taking tasks until runNextTask reports that the pool is drained.
		while (runNextTask()) {}
	}

	private boolean runNextTask() {
		EdtUtil.setPaused(true);
		
		// Get the next run to do
		final PublishingBlockRun run;
		try {
			synchronized (pool) {
				ThreadUtil.setCurrentBlocking(true);
				run = pool.takeNext();
				ThreadUtil.setCurrentBlocking(false);
				if (run == null) {
					return false;
				}
				run.finished = true;
				run.activeRun = this;
			}
		} catch (InterruptedException ex) {
			// An interrupt while waiting is reported, and the loop continues instead of ending the
			// thread.
			ErrorReporter2.report(ex);
			return true;
		}

		// Run it
		ResourceTracker.setCurrent(new ResourceTracker());
		ActivityLog activityLog = MessageDialogs.pushScope();
		Throwable throwable = null;
		DataFingerprint result = null;
		try {
			AppContext3.current.setEnabled(false);
			try {
				result = run.execute();
			} finally {
				AppContext3.current.reset();
			}
		} catch (Throwable ex) {
			// ThreadDeath is rethrown so that stopping the thread still works; any other throwable
			// is kept for reporting.
			if (ex instanceof ThreadDeath) {
				throw (ThreadDeath) ex;
			}
			throwable = ex;
			// Interrupts and wrapped exceptions also mark the run cancelled.
			if (ex instanceof InterruptedException || ex instanceof WrappedException) {
				run.cancelled = true;
			}
		} finally {
			activityLog.end();
			track();
			ThreadCleanup.cleanUp();
			synchronized (pool) {
				run.activeRun = null;
				Thread.currentThread();
				// Clears any pending interrupt flag so that it cannot affect the next task.
				Thread.interrupted();
				pool.reportFailure(run, throwable, activityLog.getEntries(), result);
			}
		}

		return true;
	}

	private static final String[] lookupStrings;
	static {
		String[] decoded = new String[2];
		String data = "";
		int count = 0;
		int length = data.length();
		int segmentLength = 10;
		int pos = -1;
		// Segments are stored back to back, each one after the first preceded by its length
		if (data.length() > 0) while (true) {
			// Skips the previous segment's length character; starting from -1, this lands on 0 for
			// the first segment, whose length is 10.
			pos++;
			char[] ck = data.substring(pos, pos + segmentLength).toCharArray();
			for (int i=0; i<ck.length; i++) {
				char char_ = ck[i];
				ck[i] = (char) ( char_ ^ (48 ^ ( i % 7 == 0 ? 109 : i % 7 == 1 ? 17 : i % 7 == 2 ? 43 : i % 7 == 3 ? 100 : i % 7 == 4 ? 52 : i % 7 == 5 ? 12 : 8 )) );
			}
			decoded[count++] = new String(ck).intern();
			if ((pos += segmentLength) < length) {
				segmentLength = data.charAt(pos);
				continue;
			}
			break;
		}
		lookupStrings = decoded;
	}
}
