package com.quarelia;

import java.awt.Component;

import com.quarelia.pub.ViewContext;

/**
 * The hue category chooser of a view's fill style ({@link ComponentFactory2#applyLayout()}): the
 * {@link HueCategorySelector} of the view's factory, shown over the view by {@link #apply(ViewContext)}.
 */
class HueSelectHandler extends HueCategorySelector {

	HueSelectHandler(ComponentFactory2 owner, HueCategorySettings cats) {
		super(owner, cats);
	}

	/** Shows the chooser over the view; the settings picked, or null where it was cancelled. */
	HueCategorySettings apply(ViewContext context) {
		return choose(context instanceof Component ? (Component) context : null);
	}
}
