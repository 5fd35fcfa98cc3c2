package com.quarelia;

public class ActionMenuHost
{
    /** The handler whose items the host's action menu lists (ActionPopupMenu). */
    public ItemTransferHandler<?> helper;
}
