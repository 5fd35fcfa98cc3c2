package com.quarelia.util;

/**
 * Keeps the thread states of a {@link ThreadStateRegistry} in step with the running threads: while the
 * registry is active, it matches them again each time it is woken, such as when a thread starts.
 */
class QueueWorkerThread extends ManagedThread {

	private final ThreadStateRegistry registry;

	QueueWorkerThread(final ThreadStateRegistry registry, final ThreadGroup group, final String name) {
		super(group, name);
		this.registry = registry;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			synchronized (registry) {
				try {
					registry.wait();
				} catch (final InterruptedException e) {
					return;
				}
				if (registry.getActive()) {
					registry.syncThreads();
				}
			}
		}
	}
}
