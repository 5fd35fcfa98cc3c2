/*
 * A Swing action labelled with the given command name; each trigger calls the owner's moveBy with
 * a fixed 20.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PageDownAction extends AbstractAction {

	final ActionHost owner;

	PageDownAction(ActionHost owner, String changeDataCommandName) {
		super(changeDataCommandName);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.moveBy(20);
	}
}
