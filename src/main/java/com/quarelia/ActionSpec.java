package com.quarelia;

public interface ActionSpec
{
    /** The marker table of the action's menu entries (see ListPopupMenu); set once, so that every entry is added. */
    String[] STRING_TABLE = new String[0];

    default String[] getStringTable()
    {
        return STRING_TABLE;
    }
}
