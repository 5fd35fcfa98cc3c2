/*
 * Records the component that raised a change or action event in the owning style panel's
 * pendingComponent field, then hands the event to the base listener. The field is therefore set
 * before the base handling runs.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Callback4;
import com.quarelia.StateListenerBase;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

class SourceTrackingListener extends StateListenerBase {
    final StyleOptionsPanel owner;

    SourceTrackingListener(StyleOptionsPanel panel, Callback4 parent) {
        super(parent);
        this.owner = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The event source is cast to JComponent, so a source of any other type throws
        // ClassCastException.
        owner.pendingComponent = (JComponent) e.getSource();
        super.stateChanged(e);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.pendingComponent = (JComponent) e.getSource();
        super.actionPerformed(e);
    }
}
