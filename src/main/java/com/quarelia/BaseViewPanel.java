package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel that shows a view of its owner's data and refreshes the views that depend on it (its children).
 */
public abstract class BaseViewPanel extends BasePanel
{
    private static final long serialVersionUID = 1L;

    protected final SelectionMode mode;

    protected final boolean singleSelection;

    protected final String text;

    private final List<BaseViewPanel> children = new ArrayList<>();

    public BaseViewPanel(Object owner, SelectionMode mode, boolean singleSelection, String text)
    {
        super(owner);
        this.mode = mode;
        this.singleSelection = singleSelection;
        this.text = text;
    }

    /** Adds a view that is refreshed with this one. */
    public void addChild(BaseViewPanel child)
    {
        if (!children.contains(child))
            children.add(child);
    }

    /** The items of the view, from the loaded ones (a list), as the view shows them. */
    public abstract List passThrough(Object loaded);

    /** The views refreshed with this one. */
    public List<BaseViewPanel> getChildren()
    {
        return children;
    }
}
