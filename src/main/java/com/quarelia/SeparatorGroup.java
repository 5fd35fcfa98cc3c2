package com.quarelia;

import javax.swing.JPopupMenu;

/**
 * A separator that opens a group of menu items (the developer items of a view's context menu).
 */
public class SeparatorGroup extends JPopupMenu.Separator {

	public SeparatorGroup() {
	}
}
