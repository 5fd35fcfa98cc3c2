package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Brings the options popup up to date when another preview is chosen in it. */
class PreviewListener implements ActionListener {

	final ViewOptionsPanel owner;

	PreviewListener(ViewOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refresh();
	}
}
