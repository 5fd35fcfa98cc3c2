package com.quarelia;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Small helpers of the user interface.
 */
public final class UiUtil {

	private UiUtil() {
	}

	/** Runs the task on the event dispatch thread, after the events that wait now. */
	public static void runLater(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	public static void setAccelerator(JMenuItem item, KeyStroke keyStroke) {
		item.setAccelerator(keyStroke);
	}

	/** Removes the components of the container, and of the containers within it, so that they can be freed. */
	public static void release(Container container) {
		for (Component child : container.getComponents()) {
			if (child instanceof Container)
				release((Container) child);
		}
		container.removeAll();
	}
}
