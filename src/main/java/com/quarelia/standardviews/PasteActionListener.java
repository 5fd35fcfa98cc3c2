package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.TransferHandler;

/**
 * The paste item of a view's menu: hands on to the paste action of the view's transfer handler.
 */
class PasteActionListener implements ActionListener {

	final StandardViewMenu owner;

	PasteActionListener(StandardViewMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Action action = TransferHandler.getPasteAction();
		action.actionPerformed(new ActionEvent(owner.host, ActionEvent.ACTION_PERFORMED, (String) action.getValue(Action.NAME)));
	}
}
