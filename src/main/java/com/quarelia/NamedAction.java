package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Named action that forwards to its owner when performed.
 */
class NamedAction extends AbstractAction {

	/** Owner that handles the action. */
	final ActionHost target;

	/** Create named action bound to {@code menu}. */
	NamedAction(ActionHost menu, String name) {
		super(name);
		this.target = menu;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.target.moveToEnd();
	}
}
