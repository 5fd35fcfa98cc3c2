package com.quarelia;

import javax.swing.MenuSelectionManager;

/**
 * The program's open popup menus.
 */
public class PopupManager {

	/** Closes the popup menus that are open now (the whole selected menu path). */
	public static void dismissPopups() {
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}
}
