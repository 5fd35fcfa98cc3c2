package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.event.MouseInputListener;

/**
 * Adds and removes mouse listeners of components, so that a listener is never
 * registered twice on the same component.
 */
public final class MouseDispatcher {

	private MouseDispatcher() {
	}

	public static void addMouseListener(Component component, MouseListener listener) {
		removeMouseListener(component, listener);
		component.addMouseListener(listener);
	}

	public static void removeMouseListener(Component component, MouseListener listener) {
		component.removeMouseListener(listener);
	}

	public static void addMouseMotionListener(Component component, MouseMotionListener listener) {
		removeMouseMotionListener(component, listener);
		component.addMouseMotionListener(listener);
	}

	public static void removeMouseMotionListener(Component component, MouseMotionListener listener) {
		component.removeMouseMotionListener(listener);
	}

	/** Adds a listener for both the mouse buttons and the mouse motion. */
	public static void addInputListener(Component component, MouseInputListener listener) {
		addMouseListener(component, listener);
		addMouseMotionListener(component, listener);
	}

	/** Adds a listener for the mouse motion alone (a drag consumer), as {@link #addMouseMotionListener}. */
	public static void addInputListener(Component component, MouseMotionListener listener) {
		addMouseMotionListener(component, listener);
	}

	public static void removeInputListener(Component component, MouseInputListener listener) {
		removeMouseListener(component, listener);
		removeMouseMotionListener(component, listener);
	}

	/** Adds a listener for the mouse buttons and motion to the component and to all the components within it. */
	public static void addInputListenerToTree(Component component, MouseInputListener listener) {
		addInputListener(component, listener);
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents())
				addInputListenerToTree(child, listener);
		}
	}

	/** Installs a mouse handler for the buttons and the motion of the component. */
	public static void install(Component component, MouseAdapter handler) {
		addMouseListener(component, handler);
		addMouseMotionListener(component, handler);
	}
}
