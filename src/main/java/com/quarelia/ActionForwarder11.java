package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder11 implements ActionListener {

	final EditorPopupMenuPanel owner;

	ActionForwarder11(EditorPopupMenuPanel owner) {
		super();

		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.setCompact(false);
	}
}
