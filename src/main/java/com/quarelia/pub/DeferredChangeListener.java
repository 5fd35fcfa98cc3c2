/*
 * Answers every change event by queueing a RevalidateTask, built with this listener, onto the
 * Swing event dispatch thread so it runs after the current event.
 */
package com.quarelia.pub;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Handles change events later on the event dispatch thread

class DeferredChangeListener implements ChangeListener {

    final MainPanel owner;

    DeferredChangeListener(MainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent ignore) {
        SwingUtilities.invokeLater(new RevalidateTask(this));
    }

}
