/*
 * A Swing action labelled with the given text that, when fired, calls moveToStart on its
 * ActionHost owner and ignores the event.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ButtonAction2 extends AbstractAction {

    final ActionHost owner;

    ButtonAction2(ActionHost owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.moveToStart();
    }

}
