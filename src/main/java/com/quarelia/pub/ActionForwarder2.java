/*
 * Swing listener that answers every action event by calling perform on the AppContext2 given at
 * construction, ignoring the event's details.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to its target.
 */
class ActionForwarder2 implements ActionListener {

    ActionForwarder2(ProjectMenu owner, AppContext2 action) {
        this.owner = owner;
        this.action = action;
    }
    final ProjectMenu owner;
    final AppContext2 action;
    @Override
    public void actionPerformed(ActionEvent e) {
        action.perform();
    }
}
