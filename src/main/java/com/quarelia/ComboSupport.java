package com.quarelia;

/**
 * The combo boxes' name for {@link SelectorUtil#select(BaseItem, Object, boolean)}: selects an item in a selector.
 */
public final class ComboSupport
{
    private ComboSupport()
    {
    }

    /** Selects the item; with notify the selector passes the change on to its listeners. */
    public static void selectItem(BaseItem combo, Object item, boolean notify)
    {
        SelectorUtil.select(combo, item, notify);
    }
}
