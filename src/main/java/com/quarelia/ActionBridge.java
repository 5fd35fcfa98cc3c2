/*
 * Adapts Swing action events to the owning ErrorLogMenu: each actionPerformed call, whatever the
 * event, triggers the owner's checkUpdate.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to its owner.
 */
class ActionBridge implements ActionListener
{
    final ErrorLogMenu owner;

    ActionBridge(ErrorLogMenu owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.checkUpdate();
    }
}
