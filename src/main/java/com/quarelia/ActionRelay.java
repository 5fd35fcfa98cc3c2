package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener {

    final ChangeEvent2 owner;

    ActionRelay(ChangeEvent2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Writes the current value back to the same key.
        owner.target.set(owner.key, owner.target.get(owner.key));
    }
}
