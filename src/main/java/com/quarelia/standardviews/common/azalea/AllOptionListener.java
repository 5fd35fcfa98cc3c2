/*
 * Forwards item-state changes to the owning PosNegFilterOptions, but only while its "all" radio
 * button is selected; changes arriving at other times are ignored.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AllOptionListener implements ItemListener {
    final PosNegFilterOptions owner;

    AllOptionListener(PosNegFilterOptions options) {
        this.owner = options;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (this.owner.allRadio.isSelected()) {
            this.owner.itemStateChanged(e);
        }
    }
}
