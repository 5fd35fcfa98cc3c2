/*
 * An action listener that, whenever an item fires, flushes the log held by the owner of its popup
 * menu.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupMenuActionListener implements ActionListener {

    final ActionPopupMenu menu;

    PopupMenuActionListener(ActionPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        menu.owner.LOG.flush();
    }
}
