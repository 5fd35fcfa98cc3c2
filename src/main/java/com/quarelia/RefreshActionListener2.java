/*
 * Action listener that, on any action event, asks the RefreshManager singleton to refresh,
 * consulting neither the event nor the held ActionMenuEntry.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
    final ActionMenuEntry owner;

    RefreshActionListener2(ActionMenuEntry entry) {
        this.owner = entry;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        RefreshManager.getInstance().refresh();
    }
}
