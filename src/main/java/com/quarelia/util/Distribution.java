package com.quarelia.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * What a {@link PeriodicTask} refers to: the timing that its timer updates on each tick ({@link TimerTickTask} takes
 * it as a {@link Cache2}). It also counts the scaled-down tiles that had to be made while their source image was not
 * loaded yet (ScaledDownTile records the root image each time; the source is then loaded on the spot).
 */
interface Distribution {

	/** The number of tiles recorded so far. */
	AtomicLong count = new AtomicLong();

	static void record(final ImageCanvas rootImage) {
		count.incrementAndGet();
	}
}
