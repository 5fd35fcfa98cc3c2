/*
 * Forwards every action event to its owner's onAction method, passing nothing from the event
 * itself.
 */
package com.quarelia.ent.actions.files;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener {

    ActionRelay(Flags ds) {
        this.owner = ds;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onAction();
    }

    private final Flags owner;

}
