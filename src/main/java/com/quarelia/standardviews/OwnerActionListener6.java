/*
 * Listener that calls its target's run method on every action event and ignores the event itself.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener6 implements ActionListener {
    
    final ActionTarget owner;

    OwnerActionListener6(ActionTarget owner0) {
        owner = owner0;
        
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.run();
    }
}
