/*
 * Times nested activities that share one tracker, whose current field names the single running
 * timer. Beginning a timer pauses the current one and keeps it; ending the timer resumes the kept
 * one, and each start and stop is reported to the listener.
 */
package com.quarelia.util;

import java.time.Duration;
import java.time.Instant;

class NestedTimer {

    private final IdentityEntryCache tracker;
    private final ActivityTimer listener;
    private Instant startTime;
    private NestedTimer suspended = null;

    NestedTimer(IdentityEntryCache tracker, ActivityTimer listener) {
        this.tracker = tracker;
        this.listener = listener;
    }

    /**
     * Pausing the parent first clears tracker.current, which start requires; each begin must be
     * matched by end on the same timer.
     */
    void begin(Instant now) {
        if (tracker.current != null) {
            final NestedTimer parent = tracker.current;
            assert (parent != this);
            parent.pause(now);
            this.suspended = parent;
            assert (tracker.current == null);
        }
        start(now);
    }

    /**
     * Stopping before resuming leaves tracker.current null at the handover, so the paused timer
     * becomes current again.
     */
    void end(Instant now) {
        stop(now);
        if (suspended != null) {
            NestedTimer child = suspended;
            assert (tracker.current == null);
            suspended = null;
            child.resume(now);
            assert (tracker.current == child);
        }
    }
    
    void pause(Instant now) {
        stop(now);
    }

    void resume(Instant now) {
        start(now);
    }
    

    private void start(Instant now) {
        assert (tracker.current == null);
        assert (startTime == null);
        tracker.current = this;
        listener.enter(now);
        startTime = now;
        assert (tracker.current == this);
        assert (startTime != null);
    }
    
    private void stop(Instant now) {
        assert (tracker.current == this);
        assert (startTime != null);
        tracker.current = null;
        // Elapsed covers only the time since the last start or resume, so a timer paused once
        // reports two separate spans through exit.
        final Duration elapsed = Duration.between(startTime, now);
        startTime = null;
        listener.exit(now, elapsed);
        assert (tracker.current == null);
        assert (startTime == null);
    }
    
}
