package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionHandler implements ItemListener {

    final ExpressionEditorPanel owner;

    SelectionHandler(ExpressionEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        owner.updateEnabledStates();
        if (owner.pageRadio.isSelected()) owner.updateTypeFromValue();
    }
}
