package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The item of a popup of value types (CollectionPopupMenu): adds an entry of its type to the popup's owner.
 */
class CollectionItemAction implements ActionListener {
    final CollectionPopupMenu menu;
    final ValueType type;

    CollectionItemAction(CollectionPopupMenu menu, ValueType type) {
        this.menu = menu;
        this.type = type;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.menu.owner.addEntry(this.type);
    }
}
