/*
 * Wraps a failure and, based on the failure's type, turns the current retry delay in milliseconds
 * into the next one.
 */
package com.quarelia.datamodel;

import java.net.SocketTimeoutException;

import twitter4j.TwitterException;

public class BackoffException extends RuntimeException {
    private static final long SOCKET_MAX_DELAY = 16_000L;
    private static final long RATE_LIMIT_DELAY = 1L * 60L * 1000L /*60s*/;
    private static final long DEFAULT_DELAY = 5 * 1000L /*5s*/;
    private static final long MAX_DELAY = 320_000L;

    private final Exception cause;

    public BackoffException(Exception cause) {
        this.cause = cause;
    }

    /**
     * Timeouts grow by 250 up to 16 000, so 0 gives 250 and 15 900 gives 16 000. A 420
     * TwitterException starts at 60 000 and then doubles with no cap. Anything else starts at 5
     * 000 and doubles up to 320 000, so 200 000 gives 320 000.
     */
    public long nextDelay(long currentDelay) {
        if (cause instanceof SocketTimeoutException) {
            long increased = currentDelay + 250;
            if (increased > SOCKET_MAX_DELAY)
                increased = SOCKET_MAX_DELAY;
            return increased;
        }
        else if (cause instanceof TwitterException && ((TwitterException) cause).getStatusCode() == 420) {
            if (currentDelay == 0)
                return RATE_LIMIT_DELAY;
            return currentDelay * 2;
        }
        else {
            if (currentDelay == 0)
                return DEFAULT_DELAY;
            long increased = currentDelay * 2;
            if (increased > MAX_DELAY)
                increased = MAX_DELAY;
            return increased;
        }
    }
}
