package com.quarelia.pub;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {

    final FilterPanel target;

    ItemChangeListener(final FilterPanel target) {
        this.target = target;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        if (target != null) {
            target.refreshFilter();
        }
    }
}
