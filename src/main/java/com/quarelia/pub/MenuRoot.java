package com.quarelia.pub;

import javax.swing.JMenuBar;

/**
 * The menu bar of a window's main panel, from which a menu is opened by its path (see {@link MainPanel#menuRoot}).
 */
public class MenuRoot {

	private final JMenuBar menu;

	public MenuRoot(JMenuBar menu) {
		this.menu = menu;
	}

	/** The menu bar that holds the window's menus. */
	public JMenuBar getMenu() {
		return menu;
	}
}
