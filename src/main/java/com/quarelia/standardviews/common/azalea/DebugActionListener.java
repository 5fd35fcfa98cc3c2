package com.quarelia.standardviews.common.azalea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The debug entry of the layout menu ({@link LayoutSettingsPanel}): writes the view settings that the menu shows to
 * the error stream.
 */
class DebugActionListener implements ActionListener {

	final LayoutSettingsPanel owner;
	final SharedView sharedView;

	DebugActionListener(LayoutSettingsPanel owner, SharedView sharedView) {
		this.owner = owner;
		this.sharedView = sharedView;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		System.err.println(sharedView);
	}
}
