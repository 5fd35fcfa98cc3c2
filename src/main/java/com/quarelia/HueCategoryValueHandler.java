package com.quarelia;

import java.awt.Component;

/**
 * Lets the user pick hue category settings in a dialog over a component ({@link ComponentFactory2#decorate}): the
 * hue filter panel, shown by {@link #apply(Component)}.
 */
class HueCategoryValueHandler extends HueFilterPanel {

	HueCategoryValueHandler(HueCategorySettings selection) {
		super(selection);
	}

	/** Shows the dialog over the component; the settings picked, or null where it was cancelled. */
	HueCategorySettings apply(Component component) {
		return choose(component);
	}
}
