package com.quarelia;

/**
 * The row that holds one {@link ExpandablePanel} in the ordered list of a view's panels.
 */
public class ComponentHolder2 extends ComponentWrapper
{
    public final ExpandablePanel panel;

    public ComponentHolder2(ExpandablePanel expandablePanel)
    {
        super(null, expandablePanel, true);
        this.panel = expandablePanel;
    }

    /** Lays the row out again after its panel's appearance changed. */
    public void refresh()
    {
        revalidate();
        repaint();
    }
}
