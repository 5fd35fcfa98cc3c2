/*
 * Forwards every AWT action event to the wrapped ActionTarget's performAction, passing none of the
 * event's details on.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    
    final ActionTarget that;
    
    ActionForwarder(ActionTarget node) { that=node; }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        that.performAction();
    }
}
