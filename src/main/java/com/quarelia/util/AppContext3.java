package com.quarelia.util;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Limits how many threads compute at once: a thread that starts a piece of work takes one of as many
 * permits as there are processors, and gives it back when the work ends. A thread that waits for
 * another one gives its permit back for the time it waits, through the {@link StartOnce} that it is
 * handed, and takes it again when that is started.
 * <p>
 * The fields all name the one instance.
 */
public class AppContext3 {

	public static final AppContext3 instance = new AppContext3(Runtime.getRuntime().availableProcessors());

	public static final AppContext3 current = instance;

	public static final AppContext3 context = instance;

	public static final AppContext3 contextHolder = instance;

	public static final AppContext3 shared = instance;

	public static final AppContext3 stats = instance;

	public static final AppContext3 threads = instance;

	public static final AppContext3 guard = instance;

	public static final AppContext3 activity = instance;

	/** The work of one thread. */
	private static final class Worker {
		/** How many pieces of work the thread is in, one inside the other. */
		int depth;
		/** An interactive thread takes no permit, and never waits for one. */
		boolean interactive;
		/** Whether the thread holds a permit now. */
		boolean holding;
	}

	private final int total;

	private int used;

	private int started;

	private int completed;

	private int peak;

	private final Map<Thread, Worker> workers = new HashMap<Thread, Worker>();

	private final Set<Thread> waiting = new LinkedHashSet<Thread>();

	private AppContext3(final int total) {
		this.total = Math.max(1, total);
	}

	//
	// Work of the current thread
	//

	/** The current thread starts a piece of work, and waits for a permit where it holds none. */
	public synchronized void enter(final boolean interactive) {
		final Thread thread = Thread.currentThread();
		Worker worker = workers.get(thread);
		if (worker == null) {
			worker = new Worker();
			worker.interactive = interactive;
			workers.put(thread, worker);
			started++;
			peak = Math.max(peak, workers.size());
		}
		worker.depth++;
		if (worker.depth == 1) {
			take(worker);
		}
	}

	/** The current thread ends a piece of work; at the end of the outermost one it gives its permit back. */
	public synchronized void leave() {
		final Thread thread = Thread.currentThread();
		final Worker worker = workers.get(thread);
		if (worker == null) {
			return;
		}
		worker.depth--;
		if (worker.depth <= 0) {
			giveBack(worker);
			workers.remove(thread);
			completed++;
		}
	}

	public void setWorking(final boolean interactive) {
		enter(interactive);
	}

	public void setActive(final boolean interactive) {
		enter(interactive);
	}

	public void push(final boolean interactive) {
		enter(interactive);
	}

	public void enterWorker(final boolean interactive) {
		enter(interactive);
	}

	public void setBlockingAllowed(final boolean interactive) {
		enter(interactive);
	}

	public void setEnabled(final boolean interactive) {
		enter(interactive);
	}

	public void begin(final boolean interactive) {
		enter(interactive);
	}

	public void release() {
		leave();
	}

	public void clearActive() {
		leave();
	}

	public void pop() {
		leave();
	}

	public void exitWorker() {
		leave();
	}

	public void reset() {
		leave();
	}

	public void end() {
		leave();
	}

	//
	// Waiting for another thread
	//

	/**
	 * Gives back the permit of the current thread while it waits; the permit is taken again when the
	 * result is started. Null where the thread holds no permit.
	 */
	public synchronized StartOnce getStartOnce() {
		final Worker worker = workers.get(Thread.currentThread());
		if (worker == null || !worker.holding) {
			return null;
		}
		return new StartOnce();
	}

	public StartOnce acquire() {
		return getStartOnce();
	}

	public StartOnce beginScope() {
		return getStartOnce();
	}

	public StartOnce capture() {
		return getStartOnce();
	}

	public StartOnce createStartOnce() {
		return getStartOnce();
	}

	public StartOnce getPendingStart() {
		return getStartOnce();
	}

	public StartOnce pause() {
		return getStartOnce();
	}

	public StartOnce deferStart() {
		return getStartOnce();
	}

	public StartOnce begin() {
		return getStartOnce();
	}

	/** The current thread gives its permit back. */
	synchronized void prepare() {
		final Worker worker = workers.get(Thread.currentThread());
		if (worker != null) {
			giveBack(worker);
		}
	}

	/** The current thread takes its permit again when ready, or gives it back when not. */
	synchronized void setReady(final boolean ready) {
		final Worker worker = workers.get(Thread.currentThread());
		if (worker == null) {
			return;
		}
		if (ready) {
			take(worker);
		} else {
			giveBack(worker);
		}
	}

	private void take(final Worker worker) {
		if (worker.holding || worker.interactive) {
			return;
		}
		final Thread thread = Thread.currentThread();
		boolean interrupted = false;
		waiting.add(thread);
		try {
			while (used >= total) {
				try {
					wait();
				} catch (final InterruptedException e) {
					interrupted = true;
				}
			}
		} finally {
			waiting.remove(thread);
		}
		used++;
		worker.holding = true;
		if (interrupted) {
			thread.interrupt();
		}
	}

	private void giveBack(final Worker worker) {
		if (!worker.holding) {
			return;
		}
		worker.holding = false;
		used--;
		notifyAll();
	}

	//
	// Figures
	//

	/** The threads that are in a piece of work. */
	public synchronized Set<Thread> getThreads() {
		return new LinkedHashSet<Thread>(workers.keySet());
	}

	/** The threads that wait for a permit. */
	public synchronized Set<Thread> getWatchedThreads() {
		return new LinkedHashSet<Thread>(waiting);
	}

	public synchronized int getActiveCount() {
		return used;
	}

	public synchronized int getQueuedCount() {
		return waiting.size();
	}

	public synchronized int getUsed() {
		return used;
	}

	public int getTotal() {
		return total;
	}

	public int getProcessorCount() {
		return total;
	}

	public synchronized int getStartedCount() {
		return started;
	}

	public synchronized int getCompletedCount() {
		return completed;
	}

	public synchronized int getLive() {
		return workers.size();
	}

	public synchronized int getPeak() {
		return peak;
	}

	public synchronized int count() {
		return workers.size();
	}
}
