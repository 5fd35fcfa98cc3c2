/*
 * An ActionListener that sets the typed field of its TypeAheadKeyListener back to null each time
 * an action event arrives.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Implementing ActionListener
class ClearingActionListener implements ActionListener {
    final TypeAheadKeyListener target;
    ClearingActionListener(TypeAheadKeyListener target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        target.typed = null;
    }
}
