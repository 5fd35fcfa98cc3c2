/*
 * Asks the shared MenuSelectionManager for its selected path and accepts a window only when the
 * window ancestor of the path's first element is that window.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Window;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Accepts the windows in which a menu is open.
 */
class MenuFilter implements WindowPredicate {

	@Override
	public boolean accepts(Window window) {
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		// With no selected path, no menu is open, so no window qualifies.
		if (path == null || path.length == 0) {
			return false;
		}
		Component component = path[0].getComponent();
		return component != null && SwingUtilities.getWindowAncestor(component) == window;
	}
}
