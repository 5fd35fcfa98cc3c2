package com.quarelia;

public class ActionItem
{
    public Object command;

    /** The item that a code names (as the licence classification read from a licence); null where there is no code. */
    public static ActionItem parse(final String code)
    {
        if (code == null || code.trim().length() == 0) return null;
        final ActionItem item = new ActionItem();
        item.command = code.trim();
        return item;
    }
}
