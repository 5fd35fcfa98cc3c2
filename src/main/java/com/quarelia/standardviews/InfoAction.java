package com.quarelia.standardviews;

import com.quarelia.DialogHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The info item of a view's menu ({@link StandardViewMenus}): shows the view's message and its detail. */
class InfoAction implements ActionListener {

	final StandardViewMenus owner;

	InfoAction(final StandardViewMenus owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		DialogHelper.showMessage(owner.view, owner.view.getMessage(), owner.view.getMessageDetail());
	}
}
