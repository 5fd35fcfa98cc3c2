/*
 * Forwards every Swing change event to a Refreshable by calling refresh, without reading anything
 * from the event.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {

    final /* package */ Refreshable model;

    /* package */ ModelChangeListener(final Refreshable model) {
        super();
        this.model = model;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        model.refresh();
    }

}
