/*
 * Swing action listener that, on each event, takes the owning panel's value for its target, binds
 * it to the panel's context, applies the resulting command, then runs the owner's selection
 * callback.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder22 implements ActionListener {

    final ModeItemOwner target;

    final ModeListPanel owner;


    ActionForwarder22(ModeListPanel ownerPanel, ModeItemOwner tableRole) {
        owner = ownerPanel;
        target = tableRole;
    }


    @Override
    public void actionPerformed(ActionEvent ae) {
        Command command = owner.getValueFor(target).withContext(owner.context);
        command.apply();
        owner.owner.selection.run();
    }

}
