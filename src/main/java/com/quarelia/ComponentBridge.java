package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * The wrapper through which a {@link ComponentView2} adds its component to the text's container: it holds the
 * component and gives it all of its own bounds, takes its sizes from it, and tells the view when the component may
 * have changed its size, so that the text is laid out again.
 */
class ComponentBridge extends Container {

	private static final long serialVersionUID = 1L;

	final ComponentView2 view;
	final Component component;

	ComponentBridge(ComponentView2 view, Component component) {
		this.view = view;
		this.component = component;
		setLayout(null);
		add(component);
	}

	@Override
	public void doLayout() {
		component.setBounds(0, 0, getWidth(), getHeight());
	}

	@Override
	public Dimension getPreferredSize() {
		return component.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return component.getMinimumSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return component.getMaximumSize();
	}

	@Override
	public float getAlignmentX() {
		return component.getAlignmentX();
	}

	@Override
	public float getAlignmentY() {
		return component.getAlignmentY();
	}

	@Override
	public void invalidate() {
		super.invalidate();
		if (view.getParent() != null) {
			view.preferenceChanged(null, true, true);
		}
	}
}
