package com.quarelia.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Lays out the program's windows again after a setting that changes the size of their components (the base size
 * of the user interface, ScaledItem) was changed: every component is measured anew and the windows repainted.
 */
public class LayoutRefresher implements Refreshable {

	public static final LayoutRefresher instance = new LayoutRefresher();

	@Override
	public void refresh() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
			return;
		}
		for (Window window : Window.getWindows()) {
			if (!window.isDisplayable()) {
				continue;
			}
			invalidateTree(window);
			window.validate();
			window.repaint();
		}
	}

	private static void invalidateTree(Component component) {
		component.invalidate();
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				invalidateTree(child);
			}
		}
	}
}
