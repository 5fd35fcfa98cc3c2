package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the nodes of the model that the items belong to, with their inputs and outputs.
 */
class ShowAllListener
implements ActionListener {
    final ConnectorNode[] items;

    ShowAllListener(ConnectorNode[] connectorNodeArray) {
        this.items = connectorNodeArray;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (this.items.length > 0) {
            this.items[0].getNode().getModelManager().dumpState();
        }
    }
}
