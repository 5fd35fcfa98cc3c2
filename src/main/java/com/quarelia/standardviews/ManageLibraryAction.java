package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The library button of the node options: picks the item of the library that the nodes show. */
class ManageLibraryAction implements ActionListener {

	private final NodeOptionsPanel owner;

	ManageLibraryAction(NodeOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.selectItem();
	}
}
