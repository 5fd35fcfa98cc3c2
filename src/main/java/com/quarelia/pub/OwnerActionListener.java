/*
 * Adds a new row to its item list panel each time the action fires; the event itself is not read.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {

    final ItemListPanel owner;

    OwnerActionListener(ItemListPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.addNewRow();
    }
}
