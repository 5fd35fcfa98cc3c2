package com.quarelia;

import javax.swing.JComponent;

/**
 * An item of the cycling panel's settings that is shown as a drop-down: the drop-down's
 * menu holds the item's component.
 */
public class XYComponentItem
{
    public final JComponent component;

    public XYComponentItem(JComponent component)
    {
        this.component = component;
    }

    /** A drop-down on the given button whose menu shows this item's component. */
    public TriangleMenuButton createDropDown(StyledButton button)
    {
        return new TriangleMenuButton(button)
        {
            @Override
            protected void populate()
            {
                removeAll();
                add(component);
            }
        };
    }
}
