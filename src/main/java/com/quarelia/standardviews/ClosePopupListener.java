/*
 * Closes popups on an action event: it first calls the shared ComponentUtil.dismissPopups, then
 * hides the owner's own popup menu.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePopupListener implements ActionListener {
    final PopupHost owner;

    ClosePopupListener(final PopupHost owner0) {
        owner = owner0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ComponentUtil.dismissPopups();
        owner.popupMenu.setVisible(false);
    }
}
