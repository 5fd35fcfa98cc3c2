package com.quarelia;

import javax.swing.Timer;

/**
 * A delayed task of a {@link SerialTaskQueue}: when the queue reaches it, it waits the delay
 * (in milliseconds) on a Swing timer, then runs the task and lets the queue go on to the next one.
 */
class DelayedTask implements Runnable {

	final SerialTaskQueue queue;
	final Countable delay;
	final Runnable task;

	DelayedTask(SerialTaskQueue queue, Countable delay, Runnable task) {
		this.queue = queue;
		this.delay = delay;
		this.task = task;
	}

	@Override
	public void run() {
		Timer timer = new Timer(delay.count(), e -> new QueuedTask(queue, task).run());
		timer.setRepeats(false);
		timer.start();
	}
}
