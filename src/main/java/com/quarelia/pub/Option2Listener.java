package com.quarelia.pub;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the second option check box of a {@link FuzzyMatch}: the option decides whether the export file
 * types are offered (AbstractToolPanel.isAvailable), so the file types and their options are shown again.
 */
class Option2Listener implements ItemListener {

    final FuzzyMatch target;

    Option2Listener(final FuzzyMatch target) {
        this.target = target;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        target.applySelectedFilter();
    }
}
