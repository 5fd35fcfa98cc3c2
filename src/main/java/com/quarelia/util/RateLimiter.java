/*
 * Runs an action at most once per interval, counted in 100 ms ticks of TimeSource.now().
 */
package com.quarelia.util;

import java.time.Duration;

public class RateLimiter {
    private final long intervalTicks;
    private volatile long nextAllowedTime;

    public RateLimiter(Duration interval) {
        this(interval.toMillis());
    }

    public RateLimiter(long intervalMs) {
        assert intervalMs >= 100L;
        // Rounds up to whole ticks with a minimum of one: 250 ms gives ceil(2.5) = 3 ticks.
        this.intervalTicks = Math.max(1L, (long)Math.ceil((double)intervalMs / 100.0F));
        // Starting at now lets the first runIfDue call run the action immediately.
        this.nextAllowedTime = TimeSource.now();
    }

    public void runIfDue(Runnable action) {
        long currentTime = TimeSource.now();
        if (currentTime >= this.nextAllowedTime) {
            this.nextAllowedTime = currentTime + this.intervalTicks;
            action.run();
        }
    }
}
