package com.quarelia;

public class ActionPopupMenuListener
{
    private ActionPopupMenu actionPopupMenu;

    public ActionPopupMenuListener(ActionPopupMenu actionPopupMenu)
    {
        this.actionPopupMenu = actionPopupMenu;
    }
}
