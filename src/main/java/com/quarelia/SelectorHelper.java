package com.quarelia;

/**
 * Fills the selectors of the settings panels, as {@link SelectorUtil} does; the panels that name the helper so call
 * on it here.
 */
public final class SelectorHelper
{
    private SelectorHelper()
    {
    }

    /**
     * Gives the selector these items; the present selection stays when it is among them, else with selectFirst the
     * first item is selected ({@link SelectorUtil#populate(BaseValueItem, Object[], boolean)}).
     */
    public static void populate(BaseValueItem selector, Object[] items, boolean selectFirst)
    {
        SelectorUtil.populate(selector, items, selectFirst);
    }

    /** The same as {@link #populate(BaseValueItem, Object[], boolean)}: gives the selector these items. */
    public static void configure(BaseValueItem selector, Object[] items, boolean selectFirst)
    {
        populate(selector, items, selectFirst);
    }
}
