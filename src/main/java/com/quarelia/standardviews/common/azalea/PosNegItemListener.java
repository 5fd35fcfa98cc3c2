/*
 * Forwards item state changes to the owning filter options only while that owner's negative radio
 * button is selected, and drops them otherwise.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PosNegItemListener implements ItemListener {
    final PosNegFilterOptions owner;

    PosNegItemListener(PosNegFilterOptions options) {
        this.owner = options;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (this.owner.negativeRadio.isSelected()) {
            this.owner.itemStateChanged(e);
        }
    }
}
