package com.quarelia.util;

/**
 * The scope of an {@link ActivityTimer} started by {@link ActivityTimer#startScope()}:
 * closing it (at the end of a {@code try} block) finishes the timer in the current thread.
 */
public final class ResourceHandle implements AutoCloseable {

	private final ActivityTimer timer;

	ResourceHandle(final ActivityTimer timer) {
		this.timer = timer;
	}

	@Override
	public void close() {
		timer.finish();
	}
}
