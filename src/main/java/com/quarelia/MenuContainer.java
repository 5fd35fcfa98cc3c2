package com.quarelia;

import javax.swing.JPopupMenu;

/**
 * The popup menu that views, panels and menus create for their items. Besides the popup's own
 * add(JMenuItem), removeAll() and addSeparator(), it keeps the menu-like members that its first
 * form declared: the item count and the popup itself.
 */
public class MenuContainer extends SafePopupMenu {

    public int getMenuComponentCount() {
        return getComponentCount();
    }

    public JPopupMenu getPopupMenu() {
        return this;
    }
}
