package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
    final EmbeddedButton owner;

    OwnerActionListener(EmbeddedButton owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent param) {
        owner.activate();

    }
}
