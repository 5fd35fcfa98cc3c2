package com.quarelia.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the scaled-down tiles that had to be made while their source image was not loaded yet
 * (ScaledDownTile records the root image each time; the source is then loaded on the spot).
 */
final class Distribution {

	private static final AtomicLong count = new AtomicLong();

	private Distribution() {
	}

	static void record(final ImageCanvas rootImage) {
		count.incrementAndGet();
	}
}
