package com.quarelia;

/** A {@link CheckedItemList} whose "all" check box is read as its display. */
public class CheckListPanel<T> extends CheckedItemList<T>
{
    public CheckListPanel(final Object owner)
    {
        super(owner);
    }

    /** The check box that stands for the whole list (as {@link #getLabel()}). */
    public TextLabelDisplay getDisplay()
    {
        return getLabel();
    }
}
