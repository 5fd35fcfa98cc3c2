package com.quarelia;

/**
 * What one web session has used of an AI provider on the current day: requests, tokens (input and output summed)
 * and cost; kept per provider name in the session's {@link Settings2} cache and reset by {@link SessionRateLimiter}
 * when a new day starts.
 */
public class SessionUsage {

    /** Time (epoch milliseconds) of the last request; null before the first. */
    public Long lastRequestTime;

    public int requestCount;

    public int tokenCount;

    public double cost;

    public SessionUsage() {
    }
}
