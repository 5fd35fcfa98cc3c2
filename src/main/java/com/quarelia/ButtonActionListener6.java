/*
 * Forwards each action event to its owning ItemPanel2 by calling unlockBase, ignoring the event's
 * contents.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener6
implements ActionListener {
    final ItemPanel2 owner;

    ButtonActionListener6(ItemPanel2 itemPanel) {
        this.owner = itemPanel;
    }

    @Override
    public void actionPerformed(ActionEvent lnk) {
        this.owner.unlockBase();
    }
}
