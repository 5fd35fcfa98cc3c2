/*
 * Item listener that passes each event on to its PosNegFilterOptions target, but only while the
 * target's positive radio button is selected. Other events are dropped.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionForwarder implements ItemListener {
    
    final PosNegFilterOptions target;
    
    SelectionForwarder(PosNegFilterOptions target) {
        this.target = target;
    }
    
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (target.positiveRadio.isSelected()) {
            target.itemStateChanged(e);
        }
    }
}
