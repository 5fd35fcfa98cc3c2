package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FrozenStateItemListener implements ItemListener {
    final NodeDescriptor node;
    final ActionTarget2 target;

    FrozenStateItemListener(ActionTarget2 target, NodeDescriptor node) {
        this.target = target;
        this.node = node;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        final boolean frozenState = e.getStateChange() == ItemEvent.SELECTED;
        NodeSettings dfcs = new NodeSettings();
        dfcs.frozenState = frozenState;
        ActionTarget2.saveNodeSettings(this.target.editor.graph, this.node.name, dfcs);
    }
}
