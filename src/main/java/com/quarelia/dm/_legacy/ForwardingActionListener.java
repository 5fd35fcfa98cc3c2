/*
 * Action listener that, on any action event whatever its source, calls promptAndAdd on the
 * TokenEditorPanel target.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener
    implements ActionListener
{
    final TokenEditorPanel target;

    ForwardingActionListener( TokenEditorPanel target ) {
        this.target = target;
    }

    public void actionPerformed( ActionEvent e ) {
        target.promptAndAdd();
    }
}
