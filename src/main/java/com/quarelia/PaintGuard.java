package com.quarelia;

/**
 * Marks the thread that is painting a text component, so that a paint started from within that paint is skipped.
 */
public final class PaintGuard {

	private static final ThreadLocal<Boolean> painting = ThreadLocal.withInitial(() -> Boolean.FALSE);

	private PaintGuard() {
	}

	public static boolean isPainting() {
		return painting.get().booleanValue();
	}

	/** Sets whether the current thread is painting; returns the state it had before. */
	public static boolean setPainting(boolean value) {
		boolean previous = painting.get().booleanValue();
		painting.set(Boolean.valueOf(value));
		return previous;
	}
}
