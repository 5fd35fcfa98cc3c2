/*
 * An ActionListener that, on each action, stops its BusyIndicator's fadeTimer and then restarts
 * its hideTimer.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopTimerAction implements ActionListener
{
    final BusyIndicator owner;

    StopTimerAction(BusyIndicator owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.fadeTimer.stop();

        owner.hideTimer.restart();
    }
}
