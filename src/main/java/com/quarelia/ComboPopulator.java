package com.quarelia;

import java.util.Arrays;
import java.util.List;

/**
 * Fills a chooser with the items it offers (the views' mode and function choosers).
 */
public class ComboPopulator
{
    /**
     * Offers the items in the chooser; where selectFirst is set and the chooser's selection is not among them,
     * the first item is selected.
     */
    public static void populate(BaseValueItem combo, List items, boolean selectFirst)
    {
        combo.setItems(items);
        if (selectFirst && items != null && !items.isEmpty() && !items.contains(combo.getSelected()))
        {
            combo.select(items.get(0));
        }
    }

    /** As {@link #populate(BaseValueItem, List, boolean)} for an array of items. */
    public static void populate(BaseValueItem combo, Object[] items, boolean selectFirst)
    {
        populate(combo, items == null ? null : Arrays.asList(items), selectFirst);
    }
}
