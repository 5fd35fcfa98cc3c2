/*
 * Fills an EstimateDialog when its window first opens and disposes the dialog when a close is
 * requested.
 */
package com.quarelia.pub;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
    final EstimateDialog owner;

    DialogWindowListener(EstimateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.dispose();
    }

    public void windowOpened(WindowEvent e) {
        owner.populate();
    }
}
