/*
 * Bridges AWT action events to an ActionOwner: each actionPerformed call ignores the event and
 * just calls performAction on the stored owner.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    
    final ActionOwner owner;
    
    ActionForwarder(final ActionOwner owner0) {
        owner = owner0;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        owner.performAction();
    }
}
