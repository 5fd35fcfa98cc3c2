package com.quarelia.pub;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the check boxes of a {@link ToolbarOptionsMenu} and saves the menu's settings when one is ticked or
 * cleared.
 */
class ToolbarItemListener implements ItemListener {

    final ToolbarOptionsMenu menu;

    ToolbarItemListener(final ToolbarOptionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        menu.saveSettings();
    }
}
