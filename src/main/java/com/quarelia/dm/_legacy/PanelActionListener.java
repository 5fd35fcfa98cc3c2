/*
 * Action listener bound to one panel and one connector node; any action event passes both to
 * ItemContextMenu.editSshTunnel.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
    final FlowPanel panel;
    final ConnectorNode item;

    PanelActionListener(FlowPanel panel, ConnectorNode item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ItemContextMenu.editSshTunnel(this.panel, this.item);
    }
}
