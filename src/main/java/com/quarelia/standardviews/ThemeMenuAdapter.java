/*
 * Popup controller that asks its ThemeMenuButton for a new menu whenever one is needed, with
 * hidePending switched on.
 */
package com.quarelia.standardviews;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Popup controller whose menu is built by its {@link ThemeMenuButton}.
 */
class ThemeMenuAdapter extends PopupController {

    ThemeMenuAdapter(final ThemeMenuButton menu, final JComponent menu_owner) {
        super(menu_owner);
        this.menu = menu;
        hidePending = true;
    }

    final ThemeMenuButton menu;

    protected JPopupMenu createPopupMenu() {
        return menu.createMenu();
    }

}
