package com.quarelia;

import java.util.List;

/**
 * Fills and selects the selectors of the editors, as {@link SelectorUtil} does; the editors that name these helpers
 * so call on them here.
 */
public final class SelectorUtils
{
    private SelectorUtils()
    {
    }

    /**
     * Gives the selector these values; the present selection stays when it is among them, else with selectFirst the
     * first value is selected ({@link SelectorUtil#populate(BaseValueItem, Object[], boolean)}).
     */
    public static void setValues(BaseValueItem selector, Object[] values, boolean selectFirst)
    {
        SelectorUtil.populate(selector, values, selectFirst);
    }

    /** The same as {@link #setValues}. */
    public static void setItemArray(BaseValueItem selector, Object[] items, boolean selectFirst)
    {
        SelectorUtil.populate(selector, items, selectFirst);
    }

    /** The same for the items of a list. */
    public static void setItemList(BaseValueItem selector, List<?> items, boolean selectFirst)
    {
        SelectorUtil.populate(selector, items, selectFirst);
    }

    /** Selects the value, without passing the change on. */
    public static void select(BaseValueItem selector, Object value)
    {
        SelectorUtil.select(selector, value, false);
    }

    /**
     * Selects the item that matches the value: the item equal to it, else the one with the same text; the selection
     * stays where none matches. With notify the selector passes the change on.
     */
    public static void selectMatching(BaseValueItem selector, Object value, boolean notify)
    {
        if (value == null || selector.getItems() == null)
        {
            return;
        }
        Object match = null;
        for (Object item : selector.getItems())
        {
            if (value.equals(item))
            {
                match = item;
                break;
            }
            if (match == null && item != null && item.toString().equals(value.toString()))
            {
                match = item;
            }
        }
        if (match != null)
        {
            SelectorUtil.select(selector, match, notify);
        }
    }
}
