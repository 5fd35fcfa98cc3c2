/*
 * When the action fires, closes any open Swing menus by clearing the menu selection path, then
 * copies the described component's image through ComponentImages.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuSelectionManager;

class MenuClearListener implements ActionListener {
    final ComponentDescriptor menu;

    MenuClearListener(ComponentDescriptor _menu) {
        menu = _menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MenuSelectionManager.defaultManager().clearSelectedPath();
        ComponentImages.copyImage(menu);
    }
}
