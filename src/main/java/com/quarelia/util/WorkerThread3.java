package com.quarelia.util;

/** A worker thread of the {@link Dispatcher}: it runs the productions of the cached values. */
final class WorkerThread3 extends ManagedThread {

	private static int count;

	/** The thread's own name, without the label. */
	private final String baseName;

	/** The production that runs on this thread, or null. */
	volatile ComputeTask task;

	/** The context whose production runs on this thread, or null. */
	volatile CacheContext context;

	WorkerThread3(final ThreadGroup group, final Runnable command) {
		this(group, command, nextName());
	}

	private WorkerThread3(final ThreadGroup group, final Runnable command, final String name) {
		super(group, command, name);
		this.baseName = name;
		setDaemon(true);
	}

	private static synchronized String nextName() {
		return "Cache worker " + (++count);
	}

	/** Shows what the thread works on in its name.
	 * @param label The label, or null for none.
	 */
	void setLabel(final String label) {
		setName(label == null ? baseName : baseName + ": " + label);
	}

	/** Forgets the production that ran. */
	void clearState() {
		task = null;
		setLabel(null);
	}
}
