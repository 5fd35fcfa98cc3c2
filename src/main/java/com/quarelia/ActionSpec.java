package com.quarelia;

public class ActionSpec
{
    /** The marker table of the action's menu entries (see ListPopupMenu); set once, so that every entry is added. */
    private static final String[] STRING_TABLE = new String[0];

    public String[] getStringTable()
    {
        return STRING_TABLE;
    }
}
