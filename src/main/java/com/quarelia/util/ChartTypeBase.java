package com.quarelia.util;

/**
 * Whether the work of the current thread may be interrupted. EncodedFileWriter keeps the thread's setting across
 * a write of a disk cache's index and puts it back afterwards.
 */
public final class ChartTypeBase {

	/** The setting of each thread; a thread may be interrupted unless it says otherwise. */
	private static final ThreadLocal<Boolean> interruptible = ThreadLocal.withInitial(() -> Boolean.TRUE);

	private ChartTypeBase() {
	}

	/** Whether the work of the current thread may be interrupted. */
	public static boolean isInterruptible() {
		return interruptible.get().booleanValue();
	}

	/** Sets whether the work of the current thread may be interrupted. */
	public static void setInterruptible(final boolean value) {
		interruptible.set(Boolean.valueOf(value));
	}
}
