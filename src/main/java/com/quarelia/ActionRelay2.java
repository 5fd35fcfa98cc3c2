/*
 * Forwards every action event it receives to its owning FadeLayerPane as one fadeStep call,
 * ignoring the event's contents.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay2 implements ActionListener
{
    final FadeLayerPane owner;

    ActionRelay2(FadeLayerPane owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.fadeStep();
    }
}
