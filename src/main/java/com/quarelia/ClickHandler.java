package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands a click on the drop-down area of a {@link CheckedPanel} to the panel's drop-down box, as if the box itself
 * were clicked.
 */
public class ClickHandler extends MouseAdapter
{
    final CheckedPanel owner;

    public ClickHandler(CheckedPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if (isBlocked())
            return;
        onClick();
    }

    /** Whether clicks are not taken now: while the panel or its drop-down box is disabled. */
    public boolean isBlocked()
    {
        return !owner.isEnabled() || !owner.dropDownCheckBox.isEnabled();
    }

    /** Toggles the drop-down box. */
    public void onClick()
    {
        owner.dropDownCheckBox.doClick();
    }
}
