/*
 * Clears the default MenuSelectionManager path on any action, closing open menus, and then passes
 * the stored descriptor to ComponentImages.saveImage.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuSelectionManager;

class ClearMenuSelectionListener implements ActionListener {
    final ComponentDescriptor menu;

    ClearMenuSelectionListener(ComponentDescriptor menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        MenuSelectionManager.defaultManager().clearSelectedPath();
        ComponentImages.saveImage(menu);
    }
}
