package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Runs what the action menu's item stands for (its settable action) when the item is chosen. */
class ActionMenuListener implements ActionListener {
    final ActionMenu owner;

    ActionMenuListener(ActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        final Runnable action = this.owner.getAction();
        if (action != null) {
            action.run();
        }
    }
}
