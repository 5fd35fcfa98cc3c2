package com.quarelia.pub;

import javax.swing.JComponent;

/**
 * The styles of the parts of a view's settings toolbar (StandardViewPanel): the toolbar itself, its device choice
 * and its other controls.
 */
public enum Styles {
	STYLE,
	QD_DEVICE_CHOICE,
	OTHER;

	/** Marks the component as one of this style: the style is kept as the component's client property. */
	public void apply(final JComponent component) {
		component.putClientProperty(Styles.class, this);
	}
}
