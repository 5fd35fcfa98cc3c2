package com.quarelia;

import java.awt.Component;

/**
 * Lets the user pick gradient settings in a dialog over a component ({@link ComponentFactory2#decorateOutline}): the
 * {@link GradientSelector}, shown by {@link #apply(Component)}.
 */
class GradientSelectHandler extends GradientSelector {

	GradientSelectHandler(GradientSettings selection) {
		super(selection);
	}

	/** Shows the dialog over the component; the settings picked, or null where it was cancelled. */
	GradientSettings apply(Component component) {
		return choose(component);
	}
}
