/*
 * Turns a checkbox-style item change into a FrozenState value and saves it for this node, by name,
 * in the target view's table.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FrozenStateItemListener implements ItemListener {
    final ViewTarget node;
    final PopupTreeView target;

    FrozenStateItemListener(PopupTreeView target, ViewTarget node) {
        this.target = target;
        this.node = node;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A selected item means frozen; deselection stores false.
        final boolean frozenState = e.getStateChange() == ItemEvent.SELECTED;
        FrozenState dfcs = new FrozenState();
        dfcs.frozenState = frozenState;
        PopupTreeView.saveNodeSettings(this.target.viewContext.table, this.node.name, dfcs);
    }
}
