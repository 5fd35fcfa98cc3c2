/*
 * Handles a refresh action in one of two modes, chosen by the constructor. With a single parent
 * node, it resets that node's block and stops. Otherwise it walks the node array and calls
 * refresh(true) on each node whose action handler reports that it can refresh.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

    final ConnectorNode[] items;

    final ConnectorNode owner;

    RefreshListener(ConnectorNode[] items) {
        this.items = items;
        this.owner = null;
    }

    RefreshListener(ConnectorNode parent) {
        this.items = null;
        this.owner = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The parent mode takes precedence, so the array is only used when no parent was given.
        if (this.owner != null) {
            this.owner.getBlock().reset();
            return;
        }

        String[] table = LegacyStrings.getTable();
        for (ConnectorNode node : this.items) {
            if (node.actionHandler.canRefresh()) {
                node.actionHandler.refresh(true);
            }
            if (table == null) {
                break;
            }
        }

    }

}
