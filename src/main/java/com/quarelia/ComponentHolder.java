/*
 * Holds a primary and a secondary list of Swing components plus an optional parent component;
 * replacing the primary list refreshes the parent through MinorWindow, and reset empties both
 * lists and forgets the parent.
 */
package com.quarelia;

import com.quarelia.pub.MinorWindow;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

public class ComponentHolder implements ComponentContainer {
	private List<JComponent> primaryComponents;
	private List<JComponent> secondaryComponents;
	private Component parentComponent;

	public void setParentComponent(final Component parentComponent) {
		this.parentComponent = parentComponent;
	}

	@Override
	public void setPrimaryComponents(final List<JComponent> components) {
		this.primaryComponents = components;

		// With no parent set yet, the new list is only stored and nothing is refreshed.
		if (parentComponent != null) {
			MinorWindow.refresh(parentComponent, true);
		}
	}

	@Override
	public List<JComponent> getPrimaryComponents() {
		return primaryComponents;
	}

	@Override
	public void setSecondaryComponents(final List<JComponent> components) {
		this.secondaryComponents = components;
	}

	@Override
	public List<JComponent> getSecondaryComponents() {
		return secondaryComponents;
	}

	@Override
	public void reset() {
		// Both lists must have been set before this runs; they are cleared in place, so whoever
		// passed them in sees them emptied.
		primaryComponents.clear();
		secondaryComponents.clear();
		parentComponent = null;
	}
}
