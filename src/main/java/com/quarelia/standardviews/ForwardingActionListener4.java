package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener4 implements ActionListener
{
    final OptionsPanel target;

    ForwardingActionListener4( OptionsPanel target )
    {
        this.target = target;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        this.target.selectItem();
    }
}
