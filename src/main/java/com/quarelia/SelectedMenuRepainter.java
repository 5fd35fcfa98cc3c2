/*
 * Repaints the current menu selection path at once: each element is marked completely dirty, and
 * then the dirty regions are painted.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RepaintManager;

class SelectedMenuRepainter implements Runnable {
	final PopupInvokerListener owner;
	final Component component;

	SelectedMenuRepainter(PopupInvokerListener owner_, Component component_) {
		owner = owner_;
		component = component_;
	}
	
	public void run() {
		MenuElement [] path = MenuSelectionManager.defaultManager().getSelectedPath();
		// With no selected menu there is nothing to repaint.
		if (path == null || path.length < 1) return;
		for (MenuElement e : path) {
			// Each path element is cast to JComponent, so an element of another type throws
			// ClassCastException.
			RepaintManager.currentManager(component).markCompletelyDirty((JComponent)e);
		}
		RepaintManager.currentManager(component).paintDirtyRegions();
	}
}
