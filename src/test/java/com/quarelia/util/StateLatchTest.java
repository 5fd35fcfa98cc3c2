/*
 * Checks that a StateLatch opens only when its state reaches the target value through a
 * compare-and-set step, and that await reports false while it stays shut. One thread moves the
 * state while the test thread waits, so the latch is exercised across two threads.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StateLatchTest {

    enum Phase { NEW, RUNNING, DONE }

    @Test
    void opensOnceTheTargetStateIsReachedFromTheExpectedOne() throws InterruptedException {
        final StateLatch<Phase> latch = new StateLatch<>(Phase.NEW, Phase.DONE);
        assertTrue(latch.compareAndSetState(Phase.NEW, Phase.RUNNING));
        // A zero timeout makes await return at once, so false here means the latch is still shut
        // while the state is RUNNING.
        assertFalse(latch.await(0, TimeUnit.MILLISECONDS));
        // the state is no longer NEW: nothing changes and the latch stays shut
        assertFalse(latch.compareAndSetState(Phase.NEW, Phase.DONE));
        assertFalse(latch.await(0, TimeUnit.MILLISECONDS));
        // The finisher makes the last move while the main thread blocks in await; the five-second
        // limit ends the wait with false instead of hanging if the latch never opens.
        final Thread finisher = new Thread(() -> latch.transition(Phase.RUNNING, Phase.DONE));
        finisher.start();
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        finisher.join();
    }

    @Test
    void transitionRefusesAStateThatIsNotTheExpectedOne() {
        final StateLatch<Phase> latch = new StateLatch<>(Phase.NEW, Phase.DONE);
        // compareAndSetState returns false on a wrong current state, but transition is expected to
        // throw when the state is NEW rather than the expected RUNNING.
        assertThrows(IllegalStateException.class, () -> latch.transition(Phase.RUNNING, Phase.DONE));
    }
}
