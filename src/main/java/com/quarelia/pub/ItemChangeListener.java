/*
 * Forwards every item state change to a FuzzyMatch's refreshFilter, ignoring the event details.
 */
package com.quarelia.pub;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {

    final FuzzyMatch target;

    ItemChangeListener(final FuzzyMatch target) {
        this.target = target;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        // A null target makes the listener a no-op.
        if (target != null) {
            target.refreshFilter();
        }
    }
}
