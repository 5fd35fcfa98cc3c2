/*
 * Swing action listener that, when fired, calls apply() on the ConnectorNode array it was given,
 * starting from index 0. The array is stored by reference, so changes made to it later show up on
 * the next event.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionBatchListener
implements ActionListener {
    final ConnectorNode[] items;

    ActionBatchListener(ConnectorNode[] connectorNodeArray) {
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
            // If apply() throws, the exception leaves the loop and the remaining nodes are not
            // applied for this event.
            node.apply();
            if (flags == null) break;
        }
    }
}
