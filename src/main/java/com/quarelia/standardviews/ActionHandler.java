package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The select button of the tile selection dialog: shows the preview of the item now chosen. */
class ActionHandler implements ActionListener {

	final SelectionDialog owner;

	ActionHandler(SelectionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refresh();
	}
}
