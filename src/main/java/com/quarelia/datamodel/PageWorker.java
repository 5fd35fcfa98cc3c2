package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;
import com.quarelia.util.TaskState2;

import java.util.Locale;

/**
 * The worker of an {@link ExecutorJob}: takes the pages that the job queues and hands each to the
 * job's writer until the item that ends the rows, then flushes the writer. A failure is left in the
 * job's {@code failure}, which the job rethrows; the job's state latch is released when the worker ends.
 */
final class PageWorker implements Runnable {

	private final ExecutorJob<?> job;

	private final AbstractWriter<?> writer;

	private final TaskNode taskNode;

	/**
	 * @param locale the format locale of the thread that started the job; it is the JVM's
	 *               ({@link com.quarelia.util.Locales#current()}), the same on the worker's thread
	 */
	PageWorker(final ExecutorJob<?> job, final Locale locale, final AbstractWriter<?> writer, final TaskNode taskNode) {
		this.job = job;
		this.writer = writer;
		this.taskNode = taskNode;
	}

	@Override
	public void run() {
		if (!job.state.compareAndSetState(TaskState2.SUBMITTED, TaskState2.RUNNING)) {
			// the job ended before the worker ran
			return;
		}
		try {
			while (true) {
				final PendingJob item = job.queue.take();
				if (item.isStop()) {
					break;
				}
				writer.write(item.payload, taskNode);
			}
			writer.flush(taskNode);
		} catch (final Throwable t) {
			job.failure = t;
		} finally {
			job.state.compareAndSetState(TaskState2.RUNNING, TaskState2.TERMINATED);
		}
	}
}
