package com.quarelia;

import javax.swing.JPopupMenu;

public class ChartMenuBuilder
{
    private MenuBinder menuBinder;
    private MenuBinder menuBinder1;
    private OrderedName orderedName;
    private JPopupMenu jPopupMenu;
    private boolean flag;

    public ChartMenuBuilder(MenuBinder menuBinder, MenuBinder menuBinder1, OrderedName orderedName, JPopupMenu jPopupMenu, boolean flag)
    {
        this.menuBinder = menuBinder;
        this.menuBinder1 = menuBinder1;
        this.orderedName = orderedName;
        this.jPopupMenu = jPopupMenu;
        this.flag = flag;
    }
}
