package com.quarelia.pub;

import com.quarelia.FeatureFlags;
import com.quarelia.WheelMenuItem;

import java.awt.Frame;

import javax.swing.JMenuItem;

class FrameMenu extends RangeException {
	
	FrameMenu(String text, String commandName) {
		super(text, commandName);
	}

	@Override
	protected JMenuItem createMenuItem(String menuLabel) {
		JMenuItem item = new WheelMenuItem(menuLabel);
        item.addActionListener(new FrameMenuListener(this));
        return item;
	}

	@Override
	protected boolean isEnabled() {
		return super.isEnabled() && FeatureFlags.isActive();
	}

	static Frame getFrame(FrameMenu menu) {
		return menu.getParentFrame();
    }

}
