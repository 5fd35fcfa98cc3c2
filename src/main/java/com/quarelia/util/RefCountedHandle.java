package com.quarelia.util;

/**
 * A counted hold on a task that its owner shares (a sort index's sorter): the task is dropped when the last hold on
 * it is released.
 */
public final class RefCountedHandle<T extends Task2> {

	/** The task held. */
	public final T target;

	private int holds = 1;

	/** The first hold on the task, taken by its owner. */
	public RefCountedHandle(final T target, final Object owner) {
		this.target = target;
	}

	/** Releases one hold; the last release drops the task. */
	public synchronized void release() {
		if (this.holds > 0 && --this.holds == 0) {
			this.target.dispose();
		}
	}
}
