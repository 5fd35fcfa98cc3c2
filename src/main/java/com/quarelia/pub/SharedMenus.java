package com.quarelia.pub;

import javax.swing.JMenuItem;

/** The menu items that the file menus of all the windows share (FileMenuContributor's common settings). */
final class SharedMenus {

	private static final SharedMenus INSTANCE = new SharedMenus();

	/** The common item of the settings menu. */
	final JMenuItem commonItem = new JMenuItem();

	private SharedMenus() {
	}

	static SharedMenus getInstance() {
		return INSTANCE;
	}
}
