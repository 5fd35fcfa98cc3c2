/*
 * Swing ChangeListener that calls refresh on its Colors target for each change event, ignoring the
 * event's contents.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshChangeListener implements ChangeListener {

    final Colors target;

    RefreshChangeListener(Colors target) {
        this.target = target;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        target.refresh();
    }
}
