package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuSelectionManager;

/** Clears the current menu selection path when an action fires. */
class MenuDismissListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    /* ------------- state ------------- */

    final StatsPanel panel;

    MenuDismissListener(StatsPanel panel) {
        this.panel = panel;
    }
}
