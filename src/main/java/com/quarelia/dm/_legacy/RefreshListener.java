package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

    final ConnectorNode[] items;

    RefreshListener(ConnectorNode[] items) {
        this.items = items;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        String[] table = LegacyStrings.getTable();
        for (ConnectorNode node : this.items) {
            if (node.refresher.canRefresh()) {
                node.refresher.refresh(true);
            }
            if (table == null) {
                break;
            }
        }

    }

}
