package com.quarelia;

/** The settings item's listener of an ActionPopupMenu: {@link PopupMenuActionListener} under the name the menu uses. */
public class ActionPopupMenuListener extends PopupMenuActionListener
{
    public ActionPopupMenuListener(ActionPopupMenu actionPopupMenu)
    {
        super(actionPopupMenu);
    }
}
