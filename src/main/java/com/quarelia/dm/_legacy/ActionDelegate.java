/*
 * Forwards every Swing action event to its source panel, which then recomputes its own visibility
 * state.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate
    implements ActionListener
{
    ActionDelegate(SourcePanel source) {
        this.source = source;
    }


    final SourcePanel source;


    @Override
    public void actionPerformed(ActionEvent e) {
        source.updateVisibility();
    }
}
