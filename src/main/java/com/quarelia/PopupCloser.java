/*
 * A task that closes one popup opened from a given TriangleMenuButton: when the current menu
 * selection ends in a popup directly under that button, the popup is dropped from the path and the
 * button stays selected. Any other selection, including a path shorter than two, is left
 * untouched.
 */
package com.quarelia;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import com.quarelia.util.ArrayUtils2;

class PopupCloser implements Runnable {
	
	final MenuCloseListener listener;
	final TriangleMenuButton button;
	
	PopupCloser(MenuCloseListener listener, TriangleMenuButton button) {
		this.listener = listener;
		this.button = button;
	}

	@Override
	public void run() {
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		if (path.length >= 2 && 
				path[path.length - 1] instanceof JPopupMenu &&
				path[path.length - 2] == button) {
			// Example: the path [bar, button, popup] becomes [bar, button].
			MenuElement[] trimmed = ArrayUtils2.copyOf(path, path.length - 1);
			MenuSelectionManager.defaultManager().setSelectedPath(trimmed);
		}
	}
	
}
