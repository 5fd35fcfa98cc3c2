package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The panel display header's menu item that creates an empty query of the view's target (as DocumentMenu's second query action). */
class TargetSaveListener implements ActionListener {

	final PanelDisplayHeader owner;
	final NodeTarget target;

	TargetSaveListener(final PanelDisplayHeader owner, final NodeTarget target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		QueryActions.createEmptyQuery(this.target);
	}
}
