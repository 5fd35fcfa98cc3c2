/*
 * Swing action labelled with the given text that forwards every action event, without looking at
 * it, to its owner's activate method.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction2 extends AbstractAction {

	final ActionHost owner;
	
	DelegatingAction2(ActionHost owner, String text) {
		super(text);
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.activate();
	}
}
