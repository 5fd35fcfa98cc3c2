/*
 * Builds a WheelMenuItem that reports to a FrameMenuListener made around this menu. The menu stays
 * available only when the inherited check and FeatureFlags.isActive() both pass. It keeps a
 * Consumer of Frame behind getAction and setAction, and the static getFrame gives other classes in
 * the package the menu's parent frame.
 */
package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;
import com.quarelia.FeatureFlags;
import com.quarelia.WheelMenuItem;

import java.awt.Frame;

import javax.swing.JMenuItem;

class FrameMenu extends AbstractMenuAction {
	
	FrameMenu(String text, String commandName) {
		super(text, commandName);
	}

	@Override
	protected JMenuItem buildItem(String menuLabel) {
		JMenuItem item = new WheelMenuItem(menuLabel);
        item.addActionListener(new FrameMenuListener(this));
        return item;
	}

	@Override
	protected boolean isAvailable() {
		return super.isAvailable() && FeatureFlags.isActive();
	}

	static Frame getFrame(FrameMenu menu) {
		return menu.getParentFrame();
    }

	/** What choosing the item runs on the menu's frame (FrameMenuListener); set by whoever offers the item, nothing until then. */
	private java.util.function.Consumer<Frame> action;

	public java.util.function.Consumer<Frame> getAction() {
		return action;
	}

	public void setAction(java.util.function.Consumer<Frame> action) {
		this.action = action;
	}

}
