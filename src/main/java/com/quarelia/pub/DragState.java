package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The restore button of a {@link ToolbarOptionsMenu}: ticks all of its check boxes again, as the default
 * {@link ToolbarSettings} have them, and saves the menu's settings.
 */
class DragState implements ActionListener {
    final ToolbarOptionsMenu menu;

    DragState(final ToolbarOptionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        menu.setAllSelected(true);
    }
}
