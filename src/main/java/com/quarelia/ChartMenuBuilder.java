package com.quarelia;

import javax.swing.JPopupMenu;

/**
 * The chart menu of a {@link MenuBinder}: the binder's {@link PopupMenuPanel} for its chart items, which the
 * binder builds into its menu once its settings allow evaluation.
 */
public class ChartMenuBuilder extends PopupMenuPanel
{
    /**
     * @param menuBinder the binder whose column the menu works on
     * @param owner the binder that holds the menu (MenuBinder passes itself for both)
     */
    public ChartMenuBuilder(MenuBinder menuBinder, MenuBinder owner, OrderedName orderedName, JPopupMenu jPopupMenu, boolean flag)
    {
        super(menuBinder, orderedName, jPopupMenu, flag);
    }
}
