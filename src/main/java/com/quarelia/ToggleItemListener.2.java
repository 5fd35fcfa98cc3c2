package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

class ToggleItemListener implements ItemListener {

    final BoundCheckBoxMenuItem owner;

    ToggleItemListener(BoundCheckBoxMenuItem owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        final MouseEvent mouseEvent = owner.popupHelper.getTriggerEvent();
        final boolean newState = owner.isSelected();
        owner.onToggle(newState, mouseEvent);
    }
}
