package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls {@code setDeleted(false, true)} on its owner whenever an action is performed.
 */
class HideOnActionListener implements ActionListener {

    final NameEditor owner;

    HideOnActionListener(NameEditor owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.setDeleted(false, true);
    }
}
