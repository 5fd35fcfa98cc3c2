/*
 * Swing action that opens an UpdatePrompt on the owner panel's host with the search field's
 * current text, the flags true and false, and the CLASSIC action type.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class SearchAction extends AbstractAction {

	final WelcomePanel owner;
	final JTextField searchField;
	
	
	SearchAction(WelcomePanel owner, JTextField searchField) {
		super();
		this.owner = owner;
		this.searchField = searchField;
	}	
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		// The text is read when the action fires, not when it is built.
		UpdatePrompt.showPrompt(owner.host, searchField.getText(),true, false, ActionType3.CLASSIC);
	}
	
}
