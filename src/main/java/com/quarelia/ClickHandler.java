package com.quarelia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

/**
 * A click: as the gesture of MouseEventFilter (MouseGestureHandler.clickHandler) it lets the events of the click
 * through and ends with the release of the button; as the mouse listener of a {@link CheckedPanel}'s drop-down
 * area it hands a click there to the panel's drop-down box, as if the box itself were clicked.
 */
public class ClickHandler extends MouseGestureHandler implements MouseListener
{
    /** The panel whose drop-down box the clicks toggle; null for the click gesture. */
    final CheckedPanel owner;

    /** The click gesture of MouseEventFilter. */
    public ClickHandler()
    {
        this(null);
    }

    public ClickHandler(CheckedPanel owner)
    {
        this.owner = owner;
    }

    /** Lets the events of the click through; the release of the button ends the gesture. */
    @Override
    protected boolean handleEventList(List<MouseEvent> events)
    {
        for (MouseEvent e : events)
        {
            if (e.getID() == MouseEvent.MOUSE_RELEASED)
            {
                MouseEventFilter.INSTANCE.reset();
                break;
            }
        }
        return true;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (isBlocked())
            return;
        onClick();
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    /** Whether clicks are not taken now: while the panel or its drop-down box is disabled (always for the gesture). */
    public boolean isBlocked()
    {
        return owner == null || !owner.isEnabled() || !owner.dropDownCheckBox.isEnabled();
    }

    /** Toggles the drop-down box. */
    public void onClick()
    {
        if (owner != null)
            owner.dropDownCheckBox.doClick();
    }
}
