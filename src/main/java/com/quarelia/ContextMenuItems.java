package com.quarelia;

import javax.swing.JPopupMenu;

public class ContextMenuItems
{
    private Object populateMenu;

    public Object populateMenu(JPopupMenu jPopupMenu, boolean flag, boolean flag2, boolean flag3)
    {
        return populateMenu;
    }
}
