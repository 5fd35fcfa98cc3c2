/*
 * Refreshes the owner's focus monitor on every focus change, and on gaining focus first stamps
 * owner.focusGainedTime with the current time.
 */
package com.quarelia;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusTracker implements FocusListener {

    final Controller2 owner;

    FocusTracker(Controller2 owner) {
        this.owner = owner;

    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.focusMonitor.refresh();
    }

    @Override
    public void focusGained(FocusEvent e) {
        owner.focusGainedTime = System.currentTimeMillis();

        owner.focusMonitor.refresh();
    }
}
