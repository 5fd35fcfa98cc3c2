package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The views button of a {@link ToolbarOptionsMenu}: clears all of its check boxes, so that the window shows its
 * views alone, and saves the menu's settings.
 */
class ViewsButtonListener implements ActionListener {
    final ToolbarOptionsMenu menu;

    ViewsButtonListener(final ToolbarOptionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        menu.setAllSelected(false);
    }
}
