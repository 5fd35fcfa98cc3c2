package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hands the entry chosen in a ColumnMenu to the menu's selector. */
class ColumnMenuAction implements ActionListener {

    final ColumnMenu menu;
    final ListItem item;

    ColumnMenuAction(ColumnMenu menu, ListItem item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (menu.selector != null) menu.selector.onResult(item);
    }
}
