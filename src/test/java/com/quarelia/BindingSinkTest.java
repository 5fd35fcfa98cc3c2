/*
 * Checks that releasing all suspends while the sink reports it is executing a change releases
 * none, returns 0 and leaves the sink suspended.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class BindingSinkTest {

    @Test
    void releasingTheSuspendsWhileAChangeIsExecutedReleasesNoneAndReturns() {
        final boolean[] active = {false};
        final BindingSink sink = new BindingSink() {
            @Override
            public boolean isActive() {
                return active[0];
            }
        };
        sink.suspend();
        active[0] = true;
        // The preemptive timeout fails the test if the call does not return within 10 seconds.
        assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> sink.releaseAllSuspends()));
        assertTrue(sink.isSuspended());
    }
}
