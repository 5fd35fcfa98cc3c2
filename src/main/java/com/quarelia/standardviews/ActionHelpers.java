package com.quarelia.standardviews;

import com.quarelia.pub.ActionContext;

import javax.swing.JPopupMenu;

/**
 * What a view menu does once a view has been chosen through it ({@link ContextActionListener}).
 */
final class ActionHelpers {

	private ActionHelpers() {
	}

	/**
	 * Ends the menu that the choice was made in: it closes before the chosen view is handed to its listener.
	 */
	static void apply(final ActionContext context, final JPopupMenu menu, final ValueListener owner,
			final boolean checkOverride, final String targetPath) {
		if (menu != null) {
			menu.setVisible(false);
		}
	}
}
