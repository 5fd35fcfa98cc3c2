package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

import java.util.Random;

/**
 * The update cycle of a workspace's live publishing (UpdateController): on its own thread it publishes the
 * workspace with the current options, tells the controller whether an update was made or which error stopped it,
 * and waits the options' check cycle (or, after an error, their retry time), each with its random part, before the
 * next round, until it is cancelled or terminated.
 */
class UpdateRunner {

	private final WorkspacePanel context;
	private final UpdateController controller;
	private final StateHolder state;
	private final TaskQueue queue;
	private final Random random = new Random();
	private final Object lock = new Object();

	private volatile PublishOptions options;
	private volatile boolean stopped;
	private Thread thread;

	UpdateRunner(WorkspacePanel context, UpdateController controller, StateHolder state, TaskQueue queue) {
		this.context = context;
		this.controller = controller;
		this.state = state;
		this.queue = queue;
	}

	/** The options of the next rounds. */
	void configure(PublishOptions options) {
		synchronized (lock) {
			this.options = options;
			lock.notifyAll();
		}
	}

	/** Starts the cycle on its own thread; a second call does nothing. */
	void run() {
		synchronized (lock) {
			if (thread != null || stopped) {
				return;
			}
			thread = new Thread(this::cycle, "UpdateRunner");
			thread.setDaemon(true);
			thread.start();
		}
	}

	/** Stops the cycle at the user's request; the controller drops this runner. */
	void cancel() {
		terminate();
		controller.clearRunner(this);
	}

	/** Stops the cycle; a round that is under way ends without telling the controller. */
	void terminate() {
		synchronized (lock) {
			stopped = true;
			lock.notifyAll();
		}
	}

	private void cycle() {
		while (!stopped) {
			PublishOptions current = options;
			long wait;
			if (current == null || !current.running) {
				break;
			}
			try {
				queue.awaitIdle();
				boolean completed = current.publish(context);
				if (stopped) {
					break;
				}
				controller.onUpdateReady(this, false, completed);
				wait = current.minCheckCycle + randomPart(current.minCheckCycleRand);
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				if (stopped) {
					break;
				}
				controller.onRunnerError(this, e);
				wait = current.errorRetryTime + randomPart(current.errorRetryTimeRand);
			}
			if (!pause(wait)) {
				break;
			}
		}
		controller.onRunnerDone(this);
	}

	private long randomPart(int bound) {
		return bound > 0 ? random.nextInt(bound) : 0;
	}

	/** Waits the given time unless stopped first; false once stopped. */
	private boolean pause(long millis) {
		long end = System.currentTimeMillis() + Math.max(0, millis);
		synchronized (lock) {
			while (!stopped) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return true;
				}
				try {
					lock.wait(left);
				} catch (InterruptedException e) {
					return false;
				}
			}
		}
		return false;
	}
}
