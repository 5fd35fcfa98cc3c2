/*
 * Relays every change event to the panel's onValueChanged, ignoring the event itself.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwarder3 implements ChangeListener
{
    final SourceSettingsPanel panel;

    ChangeForwarder3(SourceSettingsPanel panel)
    {
        this.panel  = panel;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent)
    {
        this.panel.onValueChanged();
    }
}
