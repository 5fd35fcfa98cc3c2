package com.quarelia;

import java.awt.Component;

/**
 * A resize of a window that the event recorder queues; the window's new size is in the bounds.
 */
public class ResizeEvent extends ComponentInfo
{
    public ResizeEvent(MouseEventBuffer mouseEventBuffer, Component window)
    {
        super(mouseEventBuffer, window);
    }
}
