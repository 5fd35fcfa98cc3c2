package com.quarelia;

import java.awt.Component;

/**
 * An assertion on a property of a component, as the event recorder queues it: the name of the property
 * and the value that it should have.
 */
public class AssertEvent extends ComponentInfo
{
    public final String propertyName;
    public final String value;

    public AssertEvent(MouseEventBuffer mouseEventBuffer, Component component, String propertyName, String value)
    {
        super(mouseEventBuffer, component);
        this.propertyName = propertyName;
        this.value = value;
    }
}
