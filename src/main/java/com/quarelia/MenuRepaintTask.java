/*
 * Runnable that repaints the open menu path. It marks elements of the default
 * MenuSelectionManager's selected path as completely dirty in the window's RepaintManager, then
 * paints all dirty regions in one go. A null or empty path leaves everything untouched.
 */
package com.quarelia;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RepaintManager;

class MenuRepaintTask implements Runnable {
	final PopupInvokerListener listener;
	final Window window;

	MenuRepaintTask(final PopupInvokerListener listener, final Window window) {
		this.listener = listener;
		this.window = window;
	}

	@Override
	public void run() {
		final int[] snapshot = DragState.getIndexes();
		final MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		if (path != null && path.length >= 1) {
			for (final MenuElement item : path) {
				final MenuElement menu = item;
				// The cast needs every path element to be a JComponent; any other element throws
				// ClassCastException.
				RepaintManager.currentManager(window).markCompletelyDirty((JComponent) menu);
				// With no DragState indexes, only the first element of the path is marked before
				// painting.
				if (snapshot == null) {
					break;
				}
			}
			RepaintManager.currentManager(window).paintDirtyRegions();
		}
	}
}
