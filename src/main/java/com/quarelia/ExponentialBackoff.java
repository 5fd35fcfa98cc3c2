package com.quarelia;

import java.io.IOException;
import java.util.Random;

import com.quarelia.util.HttpStatus2;

public final class ExponentialBackoff {

	private final Random random = new Random();
    private int backoffMillis = 1000;

    public int computeRetryDelay(HttpError ex) {
    	final int[] sharedBuffer = BufferHolder.getSharedBuffer();
    	int millis;
        // Check if need to retry.
    	if (ex.statusCode < 0) {
            // Check if a cause exists. If not, do not retry.
            if (!(ex.getCause() instanceof IOException)) {
                return -1;
            }
            // Simply retry with default value.
            millis = 100;
            if (sharedBuffer != null) {
                return -1;
            }
        } else {
            if (ex.statusCode == HttpStatus2.CODE_408_REQUEST_TIMEOUT.code) {
                // Retry HTTP 408 error. This could be due to request timeout.
                millis = 100;
                if (sharedBuffer == null) {
                    return millis > 60000 ? -1 : millis;
                }
            }
            if (!RetryUtil.isRetryableCode(ex.statusCode)) {
                // Otherwise, don't retry even if we can.
                return -1;
            }
            // If a retry-after is specified, return it.
            if (ex.retryAfter != null && ex.retryAfter.intValue() > 0) {
                millis = ex.retryAfter;
                if (sharedBuffer == null) {
                    return millis > 60000 ? -1 : millis;
                }
            }
            // If a retry-after is unspecified, fall back to exponential-backoff
            // strategy.
            millis = this.backoffMillis + this.random.nextInt(this.backoffMillis);
            // Next backoff millis.
            this.backoffMillis = (int) Math.min((long) this.backoffMillis * 2, Integer.MAX_VALUE);
            if (sharedBuffer != null) {
                return -1;
            }
        }
        return millis > 60000 ? -1 : millis;
    }

}
