package com.quarelia;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public interface MenuContainer {
    JMenuItem add(JMenuItem menuItem);
    void removeAll();
    int getMenuComponentCount();
    void addSeparator();
    JPopupMenu getPopupMenu();
}
