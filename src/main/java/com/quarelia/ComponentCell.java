package com.quarelia;

import java.awt.Component;

/**
 * One component of a {@link Lane}: the size it takes along the lane (its column width) and
 * across it (its preferred height).
 */
public class ComponentCell
{
    final Component component;
    int size;
    int crossSize;
    int minSize;

    ComponentCell(Component component, int size)
    {
        this.component = component;
        this.size = size;
        this.minSize = component.getMinimumSize().width;
        this.crossSize = component.getPreferredSize().height;
    }
}
