/*
 * Forwards every action event to the owning ObjectPicker's editValue, ignoring the event's
 * contents.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener
{
    final ObjectPicker owner;

    RefreshListener(ObjectPicker owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.editValue();
    }
}
