package com.quarelia;

/**
 * One posted step of a {@link SerialTaskQueue}'s drain: on the event thread it goes on draining with one step fewer,
 * so the queue yields to the event thread a few times before it runs its next task.
 */
class SmallSizeListener implements Runnable {

	final SerialTaskQueue queue;
	final int stepsLeft;

	SmallSizeListener(SerialTaskQueue queue, int stepsLeft) {
		this.queue = queue;
		this.stepsLeft = stepsLeft;
	}

	@Override
	public void run() {
		queue.drain(stepsLeft - 1);
	}
}
