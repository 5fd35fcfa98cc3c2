/*
 * Forwards every action event it receives to the owning ExpandablePanel by resetting that panel's
 * state.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTriggerListener implements ActionListener {

    final ExpandablePanel owner;

    ActionTriggerListener(ExpandablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.resetState();
    }

}
