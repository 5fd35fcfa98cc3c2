package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {

	final ButtonFactory2 owner;

	OwnerActionListener(ButtonFactory2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (owner.getEditorSupport() == null)
			return;

		owner.getEditorSupport().activate();
	}
}
