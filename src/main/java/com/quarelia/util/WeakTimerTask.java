/*
 * Timer task that forwards each run to the SessionContext reached through owner.owner. It skips
 * the run when get() returns null.
 */
package com.quarelia.util;

import java.util.TimerTask;

class WeakTimerTask extends TimerTask {
    final WeakTimer owner;

    WeakTimerTask(final WeakTimer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        final SessionContext local = owner.owner.get();
        if (local == null) {
            return;
        }

        local.timerFired(owner.enabled);
    }
}
