package com.quarelia.ent.omniserver;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Brings a component of the server's window into view (entity.ShowComponentAction).
 */
public final class ComponentViewer {

	private ComponentViewer() {
	}

	/** Shows the component and brings the window that holds it to the front. */
	public static void show(final Component component) {
		if (component == null) {
			return;
		}
		component.setVisible(true);
		final Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		if (window != null) {
			window.setVisible(true);
			window.toFront();
		}
	}
}
