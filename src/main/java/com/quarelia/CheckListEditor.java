package com.quarelia;

import java.util.List;

import javax.swing.event.ChangeEvent;

/**
 * A list of items that the user checks (ReportFormPanel's campaigns): a {@link SelectionList} shown by its button,
 * whose changes reach the form that holds it.
 */
public class CheckListEditor<T> extends SelectionList<T>
{
    private final Object owner;

    public CheckListEditor(Object owner)
    {
        super();
        this.owner = owner;
    }

    /** The button that shows the checked items and opens the list, as {@link #getButton()}. */
    public TextLabelDisplay getLabel()
    {
        return getButton();
    }

    /** The checked items, as {@link #getSelected()}. */
    public List<T> getCheckedItems()
    {
        return getSelected();
    }

    /** The checked items changed: the form that holds the list hears of it. */
    @Override
    public void onRefresh()
    {
        super.onRefresh();
        if (owner instanceof FormPanel)
            ((FormPanel) owner).stateChanged(new ChangeEvent(this));
    }
}
