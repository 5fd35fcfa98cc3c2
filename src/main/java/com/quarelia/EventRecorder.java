package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Records the components that a container is to hold, in order, and then
 * makes the container hold exactly those; a container that already holds
 * them in that order is left as it is.
 */
public class EventRecorder {

	private final List<Component> components = new ArrayList<Component>();
	private final List<Object> constraints = new ArrayList<Object>();

	/**
	 * Adds a component, with its layout constraints, after the ones recorded so far; a null one is skipped.
	 */
	public void place(Component component, Object constraint) {
		if (component != null) {
			components.add(component);
			constraints.add(constraint);
		}
	}

	/** Adds a component without constraints after the ones recorded so far. */
	public void record(Component component) {
		place(component, null);
	}

	/** Makes the container hold the recorded components (as {@link #applyTo}). */
	public void replay(Container target) {
		applyTo(target);
	}

	/**
	 * Makes the container hold the recorded components, in the recorded order, under their constraints.
	 */
	public void applyTo(Container target) {
		Component[] current = target.getComponents();
		boolean same = current.length == components.size();
		for (int i = 0; same && i < current.length; i++) {
			same = current[i] == components.get(i);
		}
		if (same) {
			return;
		}
		target.removeAll();
		for (int i = 0; i < components.size(); i++) {
			target.add(components.get(i), constraints.get(i));
		}
		if (target instanceof JComponent) {
			((JComponent) target).revalidate();
		} else {
			target.invalidate();
			target.validate();
		}
		target.repaint();
	}
}
