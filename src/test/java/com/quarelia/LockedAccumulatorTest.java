/*
 * Checks that additions and subtractions from several threads at once all reach the running total.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LockedAccumulatorTest {

    @Test
    void keepsARunningTotalAcrossThreads() throws InterruptedException {
        final LockedAccumulator total = new LockedAccumulator();
        final Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 1000; i++) {
                    total.add(1.5);
                    total.subtract(0.5);
                }
            });
            threads[t].start();
        }
        for (final Thread thread : threads) {
            thread.join();
        }
        // Four threads each add a net 1.0 a thousand times, giving 4000.0. Because 1.5 and 0.5 are
        // exact in binary, the sum has no rounding error.
        assertEquals(4000.0, total.getTotal());
    }
}
