package com.quarelia.util;

public interface TimeSource
{
    long getTimestamp();

    /** The current time on the monotonic clock, in tenths of a second (the ticks that RateLimiter counts its intervals in). */
    static long now()
    {
        return System.nanoTime() / 100_000_000L;
    }
}
