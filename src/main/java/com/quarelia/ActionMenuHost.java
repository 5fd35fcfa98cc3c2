package com.quarelia;

public class ActionMenuHost
{
    /** The handler whose items the host's action menu lists (ActionPopupMenu). */
    public ItemTransferHandler<?> helper;

    /** The writer of the log that the host keeps of the actions its menu runs; the menu's settings item writes out what it holds (PopupMenuActionListener). */
    public java.io.PrintWriter LOG;
}
