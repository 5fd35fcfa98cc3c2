/*
 * Swing action listener: any action event on its source makes the owning ItemListPanel remove its
 * selected entries.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {

    @SuppressWarnings("rawtypes")
    final ItemListPanel owner;

    @SuppressWarnings("rawtypes")
    ActionForwarder(ItemListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.removeSelected();
    }
}
