package com.quarelia;

import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

/**
 * Runs the long work on a change set (a session's edits, see {@link ConnectionSession#executeEdits}): on a thread of
 * its own when asked, else on the caller's; the work's task node is finished when the work is done.
 */
public class ChangeSetTaskRunner {

	/**
	 * @param task the work
	 * @param progress the task node that tracks the work, or null
	 * @param background whether the work runs on a thread of its own (the caller does not wait for it)
	 */
	public void run(final Runnable task, final TaskNode progress, final boolean background) {
		final Runnable work = () -> {
			try {
				task.run();
			}
			finally {
				if (progress != null) progress.finish();
			}
		};
		try {
			com.quarelia.util.TaskRunner.run(null, null, work, !background);
		}
		catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new WrappedException(e);
		}
	}
}
