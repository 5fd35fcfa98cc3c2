package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ButtonAction2 extends AbstractAction {

    final NavigationKeyBindings owner;

    ButtonAction2(NavigationKeyBindings owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.moveToStart();
    }

}
