package com.quarelia;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import java.util.Arrays;

/**
 * Adds mouse listeners to components, each listener once.
 */
public class ListenerUtils {

	private ListenerUtils() {
	}

	/** Adds the listener to the component unless it listens there already. */
	public static void addMouseListener(Component component, MouseListener listener) {
		if (!Arrays.asList(component.getMouseListeners()).contains(listener)) {
			component.addMouseListener(listener);
		}
	}

	/** Adds the motion listener to the component unless it listens there already. */
	public static void addMouseMotionListener(Component component, MouseMotionListener listener) {
		if (!Arrays.asList(component.getMouseMotionListeners()).contains(listener)) {
			component.addMouseMotionListener(listener);
		}
	}
}
