package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction {

    final EditableField owner;

    DelegatingAction(EditableField owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.cancelEdit();
    }
    
}
