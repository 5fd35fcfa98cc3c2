package com.quarelia;

public class ActionItem
{
    public Object command;

    /** The name that the item is shown by (a licence classification's overlay on the user interface): its code. */
    public String displayName;

    /** The licence classification of a build that is not for commercial use (ProjectContextFactory). */
    public static final ActionItem NON_COMMERCIAL = parse("NON_COMMERCIAL");

    /** The item that a code names (as the licence classification read from a licence); null where there is no code. */
    public static ActionItem parse(final String code)
    {
        if (code == null || code.trim().length() == 0) return null;
        final ActionItem item = new ActionItem();
        item.command = code.trim();
        item.displayName = code.trim();
        return item;
    }
}
