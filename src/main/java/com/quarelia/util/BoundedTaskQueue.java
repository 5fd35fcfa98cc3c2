package com.quarelia.util;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bounded task queue.
 */
class BoundedTaskQueue {

	/** Debug flag. */
	private static final boolean DEBUG = false;

	/** The maximum number of items in this FIFO queue. */
	private final int capacity;

	/** The maximum number of items to process in parallel. */
	final int maxParallel;

	/** Name of the queue. */
	final String name;

	/** The items in this FIFO queue. */
	private final ArrayList<Job2> items;

	/** Returns a new empty FIFO queue of the specified capacity. */
	BoundedTaskQueue (int capacity, int maxParallel, String name) {
		this.capacity = capacity;
		this.maxParallel = maxParallel;
		this.name = name;
		this.items = new ArrayList<Job2>(capacity);
	}

	private final ReentrantLock lk = new ReentrantLock();

	private final Condition notFull = lk.newCondition();

	public int size() {
		lk.lock();
		try { return items.size();
		} finally { lk.unlock(); }
	}

	public int available() {
		lk.lock();
		try { return capacity - size();
		} finally { lk.unlock(); }
	}

	public int getCapacity() { return capacity; }

	/**
	 * Adds a job to the queue when there's space available.
	 * 
	 * @param client the client connection
	 * @throws InterruptedException if the calling thread is interrupted
	 */
	void submit(ClientConnection client) throws InterruptedException {
		lk.lockInterruptibly();
		try { awaitSpace();
			final Job2 job = new Job2(this, client);
			items.add(job);
			job.start();
		} finally { lk.unlock(); }
	}

	/** Removes a job and wakes any waiting submitters. */
	void removeItem(Job2 job) {
		lk.lock();
		try { items.remove(job);
			notFull.signalAll(); // results in awaitSpace checking again 
		} finally { lk.unlock(); }
	}

	/** Waits until there is room in the queue. */
	void awaitSpace() throws InterruptedException {
		final String[] flags = ControlFlags.current();
		lk.lockInterruptibly();
		try {
			do {
				if (available() > 0) break;
				final long timeoutMs = 10*1000;
				lk.unlock();
				try { runEach(); } finally { lk.lockInterruptibly(); }
				if (available() > 0) break; // we may have just made space
				notFull.await(timeoutMs, TimeUnit.MILLISECONDS);
			} while (flags != null);
		} finally {
			lk.unlock();
		}
	}

	/** Call any that need to be called. */
	private void runEach() {
		final String[] flags = ControlFlags.current();
		ArrayList<Job2> itemsCopy;
		lk.lock();
		try {
			itemsCopy = new ArrayList<Job2>(items);
		} finally {
			lk.unlock();
		}
		for (Job2 job2 : itemsCopy) {
			if (job2.isDue())
				job2.run();
			if (flags == null) break;
		}
	}

	void drain() {
		final String[] flags = ControlFlags.current();
		lk.lock();
		try {
			for (Job2 job : items) {
				job.run();
				if (flags == null) break;
			}
		} finally {
			lk.unlock();
		}
	}
}
