/*
 * Forwards each Swing action event to the owner's handler, ignoring the event's own details.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener {

    final FileMenuContributor owner;
    ActionDelegateListener(FileMenuContributor owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The handler is read from the owner on every event.
        owner.handler.perform();
    }
    
}
