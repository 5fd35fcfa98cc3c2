/*
 * List selection listener that has the owning ItemListPanel refresh its buttons on every selection
 * change, including events still marked as adjusting.
 */
package com.quarelia.bean;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionForwarder implements ListSelectionListener {

    @SuppressWarnings("rawtypes")
    final ItemListPanel owner;

    @SuppressWarnings("rawtypes")
    SelectionForwarder(ItemListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        owner.updateButtons();
    }
}
