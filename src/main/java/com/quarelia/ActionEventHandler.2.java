package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionEventHandler implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent event)
    {
        outer.model.set(outer.item, outer.model.get(outer.item), true);
    }

    ActionEventHandler(ChangeEvent2 changeevent)
    {
        outer = changeevent;
    }

    final ChangeEvent2 outer;
}
