/*
 * When the ViewToolbar's timer fires, shows its settings over the active component at the last
 * point, if there is one. It then stops the timer, so each start yields at most one showing.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerActionListener implements ActionListener {
    final ViewToolbar owner;

    TimerActionListener(ViewToolbar owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (owner.activeComponent != null) {
            owner.getSettings().showAt(owner.window, owner.activeComponent, owner.lastPoint, true);
        }
        owner.timer.stop();
    }
}
