/*
 * Action listener that clears the selection of each connector node's toggle and skips nodes whose
 * handler has no toggle.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleAllListener
implements ActionListener {
    final ConnectorNode[] items;

    ToggleAllListener(ConnectorNode[] connectorNodeArray) {
        this.items = connectorNodeArray;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ConnectorNode[] connectorNodeArray = this.items;
        String[] stringArray = DatasetRowPanel.getStrings();
        int count = connectorNodeArray.length;
        String[] flags = stringArray;
        for (int i = 0; i < count; ++i) {
            ConnectorNode node = connectorNodeArray[i];
            // getToggle() is called twice, once for the null check and once to clear it.
            // getHandler() itself must not return null, or this throws NullPointerException.
            if (node.getHandler().getToggle() != null) {
                node.getHandler().getToggle().setSelected(false);
            }
            if (flags == null) break;
        }
    }
}
