package com.quarelia;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FocusChangeListener
implements ChangeListener, PropertyChangeListener
{
    final Controller2 owner;

    /** The title bar that paints itself as its window is active or not; null for a controller's listener. */
    final TitleBarPanel titleBar;

    FocusChangeListener(Controller2 owner)
    {
        this.owner = owner;
        this.titleBar = null;
    }

    /** Follows the keyboard focus for the title bar: a change of the focused or active window repaints it. */
    FocusChangeListener(TitleBarPanel titleBar)
    {
        this.owner = null;
        this.titleBar = titleBar;
    }

    @Override
    public void stateChanged(ChangeEvent evt)
    {
        if (owner.isShowing() && Controller2.getFocusComponent(owner).isFocusOwner())
        {
            owner.lastChangeTime = System.currentTimeMillis();
            owner.mainUpdater.update();
            owner.extraUpdater.update();
            return;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (titleBar != null)
        {
            titleBar.repaint();
        }
    }
}
