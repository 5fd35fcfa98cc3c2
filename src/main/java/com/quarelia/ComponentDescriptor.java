package com.quarelia;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Describes a component with its bounds, name and label.
 *
 */
public interface ComponentDescriptor
{
    public Component getComponent();
    public Rectangle getBounds();
    public String getName();
    public String getLabel();
}
