package com.quarelia;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

/**
 * Helpers of the dock containers.
 */
public final class DockUtil {

	private DockUtil() {
	}

	/**
	 * Whether a drag handle can be laid over the component: only on a screen,
	 * once the component sits in the root pane of a window.
	 */
	public static boolean supportsOverlay(Component component) {
		if (GraphicsEnvironment.isHeadless()) {
			return false;
		}
		return SwingUtilities.getRootPane(component) != null;
	}
}
