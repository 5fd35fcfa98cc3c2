package com.quarelia.bean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The mouse listener of an {@link ItemListPanel}'s list: a double click with the left button edits the selected
 * item, as the panel's edit button does.
 */
class ListDropHandler extends MouseAdapter {

    @SuppressWarnings("rawtypes")
    final ItemListPanel owner;

    @SuppressWarnings("rawtypes")
    ListDropHandler(ItemListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            owner.editSelected();
        }
    }
}
