package com.quarelia;

import java.util.List;

import javax.swing.JPopupMenu;

/** Items with a check box each, shown in a popup under the button of {@link #createButton()}. */
public class CheckableTreeSelector<T> extends CheckableOptionGroup<T>
{
    /** The panel that shows the selector. */
    final Object owner;

    public CheckableTreeSelector(final Object owner)
    {
        super(false);
        this.owner = owner;
    }

    /** The items offered, all checked (see {@link #setItemsFromList(List)}). */
    public void setItems(final List<T> items)
    {
        setItemsFromList(items);
    }

    /** The button that shows the items' check boxes in a popup below it. */
    public StyledButton createButton()
    {
        final StyledButton button = new StyledButton();
        button.addActionListener(e -> {
            final JPopupMenu popup = new JPopupMenu();
            popup.add(CheckableTreeSelector.this);
            popup.show(button, 0, button.getHeight());
        });
        return button;
    }

    /** The items that are checked. */
    public List<T> getCheckedItems()
    {
        return getSelectedItems();
    }
}
