/*
 * Menu action that counts as available whatever the inherited check or feature flags say. It
 * builds a WheelMenuItem that reports to a ButtonActionListener and is bound to the keys in
 * KeyBindings.INSTANCE.shiftAltOKeys. Package code can reach its parent frame through getFrame.
 */
package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;
import com.quarelia.ComponentUtil;
import com.quarelia.WheelMenuItem;

import java.awt.Frame;

import javax.swing.JMenuItem;

class AlwaysActiveFrameMenu extends AbstractMenuAction {

	AlwaysActiveFrameMenu(String text, String commandName) {
		super(text, commandName);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	protected JMenuItem buildItem(String label) {
		JMenuItem item = new WheelMenuItem(label);
		item.addActionListener(new ButtonActionListener(this));
		ComponentUtil.bindKeys(item, KeyBindings.INSTANCE.shiftAltOKeys);
		return item;
	}

	static Frame getFrame(AlwaysActiveFrameMenu menu) {
		return menu.getParentFrame();
    }
}
