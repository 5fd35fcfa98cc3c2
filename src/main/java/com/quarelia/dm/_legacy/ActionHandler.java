/*
 * Forwards a Swing action event to invoke on the command panel's owner, and does nothing while
 * that owner is null.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener {
    final CommandPanel owner;

    ActionHandler(final CommandPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (owner.owner == null) {
            return;
        }
        owner.owner.invoke();
    }
}
