package com.quarelia;

public class CaseCheckFactory
{
    /**
     * The view of the selector: the list of its items with its selected one chosen; choosing another selects it in
     * the selector (as FormPanel.createSelectorView makes it). The selector keeps the view.
     */
    public static CheckBoxWidget create(BaseSelector baseSelector)
    {
        return listView(baseSelector);
    }

    /** The list view of the selector (see {@link #create(BaseSelector)}). */
    static ListComboBox listView(final BaseSelector baseSelector)
    {
        if (baseSelector.comboBox == null)
        {
            final java.util.List<?> items = baseSelector.getItems();
            final ListComboBox combo = new ListComboBox(items == null ? new Object[0] : items.toArray());
            if (baseSelector.getSelected() != null)
            {
                combo.setSelectedItem(baseSelector.getSelected());
            }
            combo.addItemListener(e -> baseSelector.setSelected(combo.getSelectedValue()));
            baseSelector.comboBox = combo;
        }
        return baseSelector.comboBox;
    }
}
