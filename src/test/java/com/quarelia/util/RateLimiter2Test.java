/*
 * Checks that RateLimiter2 holds back a call beyond its limit of concurrent holders until one is
 * released, and spaces calls by the interval its rate sets.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class RateLimiter2Test {

    @Test
    void blocksACallBeyondTheLimitUntilOneIsReleased() throws Exception {
        final RateLimiter2 limiter = new RateLimiter2("calls");
        limiter.setLimit(1);
        final Object first = new Object();
        final Object second = new Object();
        // acquire returns the object it was given.
        assertSame(first, limiter.acquire(first));

        final CountDownLatch granted = new CountDownLatch(1);
        // The second acquire runs on another thread because it is expected to block.
        final Thread waiter = new Thread(() -> {
            try {
                limiter.acquire(second);
                granted.countDown();
            } catch (final InterruptedException e) {
                // The interrupt flag is set again so it is not lost.
                Thread.currentThread().interrupt();
            }
        });
        waiter.start();
        // No grant within 200 ms shows the waiter is still blocked while first holds the only
        // slot.
        assertFalse(granted.await(200, TimeUnit.MILLISECONDS));
        // Releasing first frees the slot; the waiter then has up to 5 seconds to get it.
        limiter.release(first);
        assertTrue(granted.await(5, TimeUnit.SECONDS));
        waiter.join(5000);
    }

    @Test
    void spacesCallsByAtLeastTheIntervalOfTheRate() throws Exception {
        final RateLimiter2 limiter = new RateLimiter2("rate");
        limiter.setRate(10); // one call each 100 ms
        final long start = System.currentTimeMillis();
        limiter.acquire(new Object());
        limiter.acquire(new Object());
        // The second acquire must wait at least the 100 ms interval.
        assertTrue(System.currentTimeMillis() - start >= 100);

        // A rate of zero would give no interval and is rejected.
        assertThrows(IllegalArgumentException.class, () -> limiter.setRate(0));
    }
}
