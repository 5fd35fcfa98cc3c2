package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FocusChangeListener
implements ChangeListener
{
    final Controller2 owner;

    FocusChangeListener(Controller2 owner)
    {
        this.owner = owner;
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
}
