package com.quarelia;

import java.util.List;

/**
 * What the forms do with their drop-down lists.
 */
public class ComboBoxes
{
    /**
     * Offers the given items in the list; with {@code keepSelection} the selected item stays selected where the new
     * items hold it, else the list selects as it does for new items.
     */
    public static void setContent(ListComboBox combo, List<?> items, boolean keepSelection)
    {
        final Object selected = combo.getSelectedItem();
        combo.setItemList(items);
        if (keepSelection && selected != null && items.contains(selected))
        {
            combo.setSelectedItem(selected);
        }
    }

    /**
     * Selects the given item of the list (FieldEditorPanel picks the choice of a type); with {@code keepSelection} a
     * selection already made stays.
     */
    public static void setContent(ListComboBox combo, Object item, boolean keepSelection)
    {
        if (!keepSelection || combo.getSelectedItem() == null)
        {
            combo.setSelectedItem(item);
        }
    }
}
