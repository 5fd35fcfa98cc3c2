package com.quarelia.util;

/**
 * The timer task of a {@link PeriodicTask}: on each tick it updates the timing that the task refers to, as
 * {@link TimerTickTask} does, and stops the timer once that is gone.
 */
class ThemeRefresher extends TimerTickTask {

    ThemeRefresher(final PeriodicTask owner) {
        super(owner);
    }
}
