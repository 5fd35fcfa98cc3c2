package com.quarelia.standardviews;

import com.quarelia.util.SortableName;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Applies the mode of a menu item of the {@link ModeMenuButton} to its view. */
class ModeSelectListener implements ActionListener {
	final ModeMenuButton owner;
	final SortableName mode;

	ModeSelectListener(ModeMenuButton owner, SortableName mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.applyMode(mode);
	}
}
