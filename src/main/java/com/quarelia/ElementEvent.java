package com.quarelia;

import java.util.EventObject;

/**
 * Tells the listeners of an element that its position or size changed.
 */
public class ElementEvent extends EventObject
{
    public ElementEvent(ComponentBase source)
    {
        super(source);
    }
}
