package com.quarelia;

import java.awt.Component;

/**
 * A signal that the event recorder queues for a component: the name under which the component
 * was registered, recorded as the signal's value (null when there is none).
 */
public class SignalEvent extends ComponentInfo
{
    public final String value;

    public SignalEvent(MouseEventBuffer mouseEventBuffer, Component component, String value)
    {
        super(mouseEventBuffer, component);
        this.value = value;
    }
}
