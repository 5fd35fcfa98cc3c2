package com.quarelia.util;

public class Throttle {
	static {
		if (getBuffer() != null) {
			setBuffer(new int[2]);
		}
	}

	/**
	 * Calls {@link Errors#enforceNoStall()} at most once per clock tick.
	 */
	public void tick() {
		long now = Clock.now();
		if (now < nextAllowed) {
			return;
		}

		nextAllowed = now + 1;
		Errors.enforceNoStall();
	}

	/**
	 * Returns the throttle of the current thread, or a new one if the thread
	 * has none.
	 *
	 * @return {@link Throttle} instance.
	 */
	public static Throttle current() {
		final Thread thread = Thread.currentThread();
		if (thread instanceof ManagedThread) {
			return ((ManagedThread)thread).monitor;
		}

		if (EdtUtil.isEdtThread(thread)) {
			return Errors.fallbackContext;
		}

		return new Throttle();
	}

	private long nextAllowed = Clock.now() + 1;

	public static void setBuffer(int[] buffer) {
		Throttle.buffer = buffer;
	}

	public static int[] getBuffer() {
		return buffer;
	}

	private static int[] buffer;
}
