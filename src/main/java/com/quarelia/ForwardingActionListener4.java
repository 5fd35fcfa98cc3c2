/*
 * Action listener that, on each action event, asks its FullScreenWindow owner to hide its cursor.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener4 implements ActionListener
{
    final FullScreenWindow owner;

    ForwardingActionListener4(FullScreenWindow owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.hideCursor();
    }
}
