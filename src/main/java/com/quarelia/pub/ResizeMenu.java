package com.quarelia.pub;

import javax.swing.JMenu;

/**
 * The menu of window sizes: each of its items (ResizeAction) resizes the menu's target window to its size.
 */
class ResizeMenu extends JMenu {
	final ActionContext target;

	ResizeMenu(String label, ActionContext target) {
		super(label);
		this.target = target;
	}

	ActionContext getTarget() {
		return target;
	}
}
