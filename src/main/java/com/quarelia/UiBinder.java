package com.quarelia;

/**
 * Binds the selectors of the settings panels to their items and values, as {@link SelectorUtil} does; the panels that
 * name the binder so call on it here.
 */
public final class UiBinder
{
    private UiBinder()
    {
    }

    /**
     * Gives the selector these items; the present selection stays when it is among them, else with selectFirst the
     * first item is selected ({@link SelectorUtil#populate(BaseValueItem, Object[], boolean)}).
     */
    public static void bindItems(BaseValueItem selector, Object[] items, boolean selectFirst)
    {
        SelectorUtil.populate(selector, items, selectFirst);
    }

    /** Selects the value; with notify the selector passes the change on ({@link SelectorUtil#select}). */
    public static void bind(BaseValueItem selector, Object value, boolean notify)
    {
        SelectorUtil.select(selector, value, notify);
    }
}
