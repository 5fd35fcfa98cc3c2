/*
 * Action listener that, on any action event, takes its PanelDisplayHeader owner out of compact
 * mode through setCompact(false).
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder11 implements ActionListener {

	final PanelDisplayHeader owner;

	ActionForwarder11(PanelDisplayHeader owner) {
		super();

		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.setCompact(false);
	}
}
