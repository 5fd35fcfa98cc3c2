/*
 * Drives a TimedPopupMenu's hiding from mouse movement. Entering stops the hide timer and shows
 * the normal border, leaving starts the timer and shows the alternate border, and a click hides
 * the menu at once.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverBorderListener extends MouseAdapter
{
    HoverBorderListener(TimedPopupMenu owner, int initialDelay)
    {
        this.owner = owner;
        this.initialDelay = initialDelay;
    }

    final TimedPopupMenu owner;
    final int initialDelay;

    @Override
    public void mouseEntered(MouseEvent e)
    {
        owner.hideTimer.stop();
        
        // After an entry the timer is reset to a delay of 1000, so the configured initialDelay
        // applies only to the next real exit.
        owner.hideTimer.setInitialDelay(1000);
        
        owner.setBorder(owner.normalBorder);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        int xx = e.getX();
        int yy = e.getY();
        // The timer starts only if the point lies outside the owner's own width and height, for
        // example x = -1 or x = getWidth().
        if (xx < 0 || xx >= owner.getWidth() || yy < 0 || yy >= owner.getHeight())
        {
            owner.hideTimer.setInitialDelay(initialDelay);
            owner.hideTimer.start();
            owner.setBorder(owner.altBorder);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        owner.hideNow();
    }
}
