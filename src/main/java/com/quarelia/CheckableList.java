package com.quarelia;

/**
 * A {@link CheckableListPanel} shown in a form as the label that opens it ({@link #createRenderer()}).
 */
public class CheckableList<T> extends CheckableListPanel<T>
{
    public CheckableList(Callback4 owner)
    {
        super(owner);
    }

    /** The label that shows the checked items and opens the list (getContent). */
    public TextLabelDisplay createRenderer()
    {
        return getContent();
    }
}
