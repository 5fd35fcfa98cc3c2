package com.quarelia.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the threads of a pool in one thread group, named after the pool and numbered.
 */
class NamedThreadFactory implements ThreadFactory {

	private final ThreadGroup group;

	private final String name;

	/** The priority of the threads; null keeps that of the group. */
	private final Integer priority;

	/** Whether the program may exit while the threads exist; null keeps that of the group. */
	private final Boolean exitExisting;

	private final AtomicInteger count = new AtomicInteger();

	NamedThreadFactory(final ThreadGroup group, final String name, final Integer priority, final Boolean exitExisting) {
		this.group = group;
		this.name = name;
		this.priority = priority;
		this.exitExisting = exitExisting;
	}

	@Override
	public Thread newThread(final Runnable r) {
		final Thread t = new Thread(group, r, name + "-" + count.incrementAndGet());
		if (priority != null) {
			t.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(priority.intValue(), group.getMaxPriority())));
		}
		if (exitExisting != null) {
			t.setDaemon(exitExisting.booleanValue());
		}
		return t;
	}
}
