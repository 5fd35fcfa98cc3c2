package com.quarelia;

import java.awt.Component;

import com.quarelia.pub.ViewContext;

/**
 * The gradient chooser of a view's stroke style ({@link ComponentFactory2#applyPaint()}): the
 * {@link GradientChooser} of the view's factory, shown over the view by {@link #apply(ViewContext)}.
 */
class GradientValueHandler extends GradientChooser {

	GradientValueHandler(ComponentFactory2 owner, GradientSettings settings) {
		super(owner, settings);
	}

	/** Shows the chooser over the view; the settings picked, or null where it was cancelled. */
	GradientSettings apply(ViewContext context) {
		return choose(context instanceof Component ? (Component) context : null);
	}
}
