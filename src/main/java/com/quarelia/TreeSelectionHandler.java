package com.quarelia;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/** Tells the tree panel's owner when the selected node changes (the selected item is read from the tree). */
class TreeSelectionHandler implements TreeSelectionListener {

    final TreePanel owner;

    TreeSelectionHandler(final TreePanel owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(final TreeSelectionEvent e) {
        this.owner.owner.updateFocusState();
    }

}
