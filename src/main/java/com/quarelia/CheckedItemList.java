package com.quarelia;

import java.util.List;

/** A list of items with a check box each, shown under its "all" check box ({@link #getLabel()}). */
public class CheckedItemList<T> extends CheckableOptionGroup<T>
{
    /** The panel that shows the list. */
    final Object owner;

    public CheckedItemList(final Object owner)
    {
        super(false);
        this.owner = owner;
    }

    /** The items offered, all checked (see {@link #setItemsFromList(List)}). */
    public void setItems(final List<T> items)
    {
        setItemsFromList(items);
    }

    /** The check box that stands for the whole list. */
    public TextLabelDisplay getLabel()
    {
        return getAllCheckBox();
    }

    /** The items that are checked. */
    public List<T> getCheckedItems()
    {
        return getSelectedItems();
    }
}
