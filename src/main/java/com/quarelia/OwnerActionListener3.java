package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// forwards each action to the owner of the handler
class OwnerActionListener3 implements ActionListener {

	final TooltipMouseHandler owner;

    OwnerActionListener3(TooltipMouseHandler owner) {
        this.owner = owner;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.owner.handleAction();
	}
}
