/*
 * Passes every AWT action event on to the panel's onAction and ignores the event object itself.
 */
package com.quarelia.entity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlPanelListener implements ActionListener {
    final ServerControlPanel panel;

    ControlPanelListener(ServerControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.onAction();
    }
}
