/*
 * Collects popup menus in a list in the order they are added, and keeps the menu binder and
 * ordered name given to its constructor.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JPopupMenu;

public class ComponentUpdater
{
    private List<JPopupMenu> menuItemsList = new ArrayList<>();
    private MenuBinder menuBinder;
    private OrderedName orderedName;

    public ComponentUpdater(MenuBinder menuBinder, OrderedName orderedName)
    {
        this.menuBinder = menuBinder;
        this.orderedName = orderedName;
    }

    public void addMenuItems(JPopupMenu jPopupMenu)
    {
        // Nulls and repeats are kept as given.
        menuItemsList.add(jPopupMenu);
    }
}
