package com.quarelia;

import javax.swing.MenuSelectionManager;

/**
 * Closes the popup menus that are open (WorkspacePanel, before its content is taken down).
 */
public class PopupDismisser {

	public static void dismiss() {
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}
}
