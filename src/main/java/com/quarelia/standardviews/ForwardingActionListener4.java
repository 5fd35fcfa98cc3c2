/*
 * Action listener that ignores the event's contents and forwards every action to the target
 * panel's selectItem().
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener4 implements ActionListener
{
    final NodeOptionsPanel target;

    ForwardingActionListener4( NodeOptionsPanel target )
    {
        this.target = target;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        this.target.selectItem();
    }
}
