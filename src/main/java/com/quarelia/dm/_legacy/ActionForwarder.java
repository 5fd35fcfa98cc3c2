/*
 * Passes every ActionEvent on to its owner by calling onAction, ignoring the event object itself.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {

    final Owner owner;

    ActionForwarder(Owner owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onAction();
    }

}
