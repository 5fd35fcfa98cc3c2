/*
 * Menu action whose WheelMenuItem reports to an OpenAction2 holding this menu. Availability is
 * left to the inherited check, and getFrame gives package code its parent frame.
 */
package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;
import com.quarelia.WheelMenuItem;

import java.awt.Frame;

import javax.swing.JMenuItem;

class FrameMenuBase extends AbstractMenuAction {

	FrameMenuBase(String text, String commandName) {
		super(text, commandName);
	}

	@Override
	protected JMenuItem buildItem(String label) {
		JMenuItem item = new WheelMenuItem(label);
        item.addActionListener(new OpenAction2(this));
        return item;
	}

	static Frame getFrame(FrameMenuBase menu) {
		return menu.getParentFrame();
    }
}
