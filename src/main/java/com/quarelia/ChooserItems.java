package com.quarelia;

/** Fills the choosers of the forms (the extension and report type choosers of the legacy source editors). */
public class ChooserItems
{
    /** Offers the items in the chooser, as {@link SelectorUtil#populate(BaseValueItem, Object[], boolean)}. */
    public static void setItems(BaseValueItem chooser, Object[] items, boolean selectFirst)
    {
        SelectorUtil.populate(chooser, items, selectFirst);
    }
}
