package com.quarelia.util;

/**
 * The timer task of a {@link PeriodicTask}: on each tick it updates what the periodic task holds.
 */
class ThemeRefresher extends TimerTickTask {

	ThemeRefresher(final PeriodicTask owner) {
		super(owner);
	}
}
