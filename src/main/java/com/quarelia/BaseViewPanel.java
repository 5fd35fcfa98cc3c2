package com.quarelia;

/**
 * A panel that shows a view of its owner's data and refreshes the views that depend on it (its children):
 * a {@link LoaderPanel}, whose list, children and loading it uses.
 */
public abstract class BaseViewPanel extends LoaderPanel
{
    private static final long serialVersionUID = 1L;

    public BaseViewPanel(Object owner, SelectionMode mode, boolean singleSelection, String text)
    {
        super(owner, mode, singleSelection, text);
    }
}
