package com.quarelia;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

import com.quarelia.util.StateLatch;
import com.quarelia.util.TaskState2;

/**
 * A data file task that DataFileLoader runs: its future, the latch of its state (submitted, running, terminated),
 * and the counter of the rows it has read so far.
 */
final class TaskHandle {

	final Future<SyncItem> future;

	final StateLatch<TaskState2> latch;

	final AtomicLong counter;

	TaskHandle(final Future<SyncItem> future, final StateLatch<TaskState2> latch, final AtomicLong counter) {
		this.future = future;
		this.latch = latch;
		this.counter = counter;
	}
}
