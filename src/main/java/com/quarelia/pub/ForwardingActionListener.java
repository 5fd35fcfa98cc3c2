/*
 * Runs the owning menu item's action on each action event, fetching it from the item every time
 * instead of holding it.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    final ConditionalMenuItem owner;

    ForwardingActionListener(ConditionalMenuItem owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.getAction().run();
    }
}
