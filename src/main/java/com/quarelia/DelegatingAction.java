/*
 * An unnamed Swing action that, when performed, calls cancelEdit on its ActionTarget owner and
 * ignores the event itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction {

    final ActionTarget owner;

    DelegatingAction(ActionTarget owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.cancelEdit();
    }
    
}
