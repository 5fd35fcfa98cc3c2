/*
 * Fires the application-wide event through AppEvents on every action; actionPerformed never reads
 * the stored menu entry.
 */
package com.quarelia.pub;

import com.quarelia.AppEvents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener {

    final ColoredMenuEntry owner;

    RefreshListener2(ColoredMenuEntry entry) {
        owner = entry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppEvents.fire();
    }
}
