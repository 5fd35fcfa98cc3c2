package com.quarelia;

/**
 * The row that holds one {@link ExpandablePanel} in the ordered list of a view's panels.
 */
public class ComponentHolder2 extends ComponentWrapper
{
    public final ExpandablePanel panel;

    /** The panel that the row shows (the same object as {@link #panel}), which the column layout asks whether it is hidden. */
    public final ExpandablePanel content;

    /** The panel that the row shows (the same object as {@link #panel}), which the lane layout asks whether it is hidden. */
    public final ExpandablePanel model;

    public ComponentHolder2(ExpandablePanel expandablePanel)
    {
        super(null, expandablePanel, true);
        this.panel = expandablePanel;
        this.content = expandablePanel;
        this.model = expandablePanel;
    }

    /** Lays the row out again after its panel's appearance changed. */
    public void refresh()
    {
        revalidate();
        repaint();
    }
}
