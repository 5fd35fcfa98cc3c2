/*
 * On each timer tick, refreshes the owner while it has a selection and stops the owner's timer
 * once the selection becomes null.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerListener implements ActionListener {
    final ActionTarget owner;

    TimerListener(ActionTarget owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (owner.selection == null) {
            owner.timer.stop();
            return;
        }
        owner.refresh();
    }
}
