package com.quarelia;

import java.util.List;

import com.quarelia.bean.StringList;

/**
 * Reads and fills the values of list and combo controls (OverlayOptionsPanel): the checked names of a check-box list,
 * the items offered by a selector.
 */
public class ComponentValues
{
    /**
     * The names checked in the list; null instead where {@code nullWhenAll} is set and every name is checked (as
     * {@link #setListSelection} reads null).
     */
    public static StringList getListSelection(CheckBoxListPanel list, boolean nullWhenAll)
    {
        final List<String> selected = list.getSelectedTexts();
        if (nullWhenAll && selected.size() == list.getItemTexts().size())
        {
            return null;
        }
        return new StringList(selected);
    }

    /** Checks the given names in the list and clears the others; where names is null, sets every box to {@code selected}. */
    public static void setListSelection(CheckBoxListPanel list, StringList names, boolean selected)
    {
        list.setSelectedByNames(names == null ? null : names.toArray(), selected);
    }

    /** Offers the given names in the list, all checked. */
    public static void setListItems(CheckBoxListPanel list, String[] names)
    {
        list.setItems(names, null);
    }

    /** Offers the given items in the selector; with keepSelection the item selected before stays selected. */
    public static void setComboItems(ItemSelector combo, Object[] items, boolean keepSelection)
    {
        final Object selection = combo.getSelection();
        combo.setItemArray(items);
        if (keepSelection)
        {
            combo.setSelection(selection);
        }
    }

    /** As {@link #setComboItems(ItemSelector, Object[], boolean)}, for a list of items. */
    public static void setComboItemList(ItemSelector combo, List<?> items, boolean keepSelection)
    {
        final Object selection = combo.getSelection();
        combo.setItemList(items);
        if (keepSelection)
        {
            combo.setSelection(selection);
        }
    }
}
