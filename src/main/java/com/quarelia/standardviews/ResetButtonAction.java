package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The reset button of the node options: clears the view's node settings back to their defaults. */
class ResetButtonAction implements ActionListener {

	private final NodeOptionsPanel owner;

	ResetButtonAction(NodeOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.resetDefaults();
	}
}
