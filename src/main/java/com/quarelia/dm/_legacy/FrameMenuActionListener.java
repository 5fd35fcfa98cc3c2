package com.quarelia.dm._legacy;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action of a {@link MenuItemFrameMenu} item: choosing it brings the menu's frame to the front.
 */
class FrameMenuActionListener implements ActionListener {

	final MenuItemFrameMenu owner;

	FrameMenuActionListener(MenuItemFrameMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		final Frame frame = MenuItemFrameMenu.frameOf(this.owner);
		if (frame != null) {
			frame.setVisible(true);
			frame.toFront();
		}
	}
}
