/*
 * Action listener that hides the owner's popup panel and then calls addFilterIfNeeded(false) on
 * the document it was built with.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideAndCloseListener implements ActionListener {

    final ProjectDocument popup;
    final PopupOwner parent;

    HideAndCloseListener(PopupOwner parent, ProjectDocument popup) {
        this.parent = parent;
        this.popup = popup;
    }

    public void actionPerformed(ActionEvent e) {
        parent.popupPanel.setVisible(false);
        popup.addFilterIfNeeded(false);
    }

}
