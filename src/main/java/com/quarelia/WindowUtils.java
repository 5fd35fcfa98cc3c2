package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Finds the windows and screens of components, and shows dialogs over them.
 */
public final class WindowUtils {

	private WindowUtils() {
	}

	/** The window that holds the component, or the component itself where it is a window. */
	public static Window getWindow(Component component) {
		if (component == null)
			return null;
		if (component instanceof Window)
			return (Window) component;
		return SwingUtilities.getWindowAncestor(component);
	}

	/** The size of the screen that shows the component, or of the default screen. */
	public static Dimension getScreenSize(Component component) {
		GraphicsConfiguration gc = component == null ? null : component.getGraphicsConfiguration();
		if (gc == null) {
			if (GraphicsEnvironment.isHeadless())
				return new Dimension(0, 0);
			gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		}
		Rectangle bounds = gc.getBounds();
		return new Dimension(bounds.width, bounds.height);
	}

	/** Shows the dialog centred over the component. */
	public static void showDialog(Component over, Window dialog) {
		dialog.pack();
		dialog.setLocationRelativeTo(over);
		dialog.setVisible(true);
	}
}
