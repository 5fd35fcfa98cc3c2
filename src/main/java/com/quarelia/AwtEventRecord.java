package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * An AWT event on a component, as the event recorder queues it.
 */
public class AwtEventRecord extends ComponentInfo
{
    public final AWTEvent event;
    /** Where a mouse event happened on its component; null for other events. */
    public final Point point;
    /** Where a mouse event happened on the screen; null for other events. */
    public final Point startPoint;
    /** Whether the event was recorded while no mouse button was held down. */
    public final boolean released;
    public final boolean consumed;
    /** Where the event lies within an item of its component (a tree row, a list cell); null when it lies on none. */
    public LocalOffset localOffset;
    /** Set on the event queue where the component lies in a window that the positioner has flagged. */
    public volatile boolean windowFlag;

    public AwtEventRecord(MouseEventBuffer mouseEventBuffer, AWTEvent aWTEvent)
    {
        this(mouseEventBuffer, aWTEvent, false);
    }

    public AwtEventRecord(MouseEventBuffer mouseEventBuffer, MouseEvent mouseEvent, boolean flag)
    {
        this(mouseEventBuffer, (AWTEvent) mouseEvent, flag);
    }

    private AwtEventRecord(MouseEventBuffer mouseEventBuffer, AWTEvent event, boolean released)
    {
        super(mouseEventBuffer, (Component) event.getSource());
        this.event = event;
        this.released = released;
        this.consumed = event instanceof InputEvent && ((InputEvent) event).isConsumed();
        if (event instanceof MouseEvent)
        {
            this.point = ((MouseEvent) event).getPoint();
            this.startPoint = ((MouseEvent) event).getLocationOnScreen();
        }
        else
        {
            this.point = null;
            this.startPoint = null;
        }
    }

    /** An item of a component, by its path within the component, and the item's offset from the component's origin. */
    public record LocalOffset(String location, int x, int y)
    {
    }
}
