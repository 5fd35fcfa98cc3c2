package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

import javax.swing.JMenuItem;

/** Runs what the item menu's items stand for (its settable action) on the item chosen. */
class ItemActionListener implements ActionListener {
    final ItemActionMenu owner;
    final JMenuItem item;

    ItemActionListener(ItemActionMenu owner, JMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        final Consumer<JMenuItem> action = this.owner.getAction();
        if (action != null) {
            action.accept(this.item);
        }
    }
}
