/*
 * Forwards each action event to the panel: it reads the panel's current appearance through
 * collectAppearance and passes it, with the event's source, to onAppearanceChanged.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder12 implements ActionListener
{
    final AppearancePanel panel;

    ActionForwarder12(AppearancePanel panel)
    {
        this.panel  = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        this.panel.onAppearanceChanged(this.panel.collectAppearance(), actionEvent.getSource());
    }
}
