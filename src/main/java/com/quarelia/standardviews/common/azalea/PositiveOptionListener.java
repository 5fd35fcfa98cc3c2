/*
 * Passes each item event on to the owning PosNegFilterOptions, but only while that owner's
 * positive radio button is selected at the moment of the event.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PositiveOptionListener implements ItemListener {
    final PosNegFilterOptions owner;

    PositiveOptionListener(PosNegFilterOptions options) {
        this.owner = options;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (this.owner.positiveRadio.isSelected()) {
            this.owner.itemStateChanged(e);
        }
    }
}
