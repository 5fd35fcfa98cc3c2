package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {

    final ActionOwner owner;

    OwnerActionListener(ActionOwner owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.actionHandler.perform();
    }
}
