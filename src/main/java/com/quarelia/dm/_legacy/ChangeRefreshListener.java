/*
 * Forwards every Swing change event to the owning project so that it resynchronises its selection;
 * the event's details are ignored.
 */
package com.quarelia.dm._legacy;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefreshListener
        implements ChangeListener {
    final Project owner;

    ChangeRefreshListener(Project owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        owner.syncSelection();
    }
}
