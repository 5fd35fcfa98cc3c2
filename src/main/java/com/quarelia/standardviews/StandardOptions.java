package com.quarelia.standardviews;

import com.quarelia.Property;

/** The options of a standard view that its options popup (ViewOptionsPanel) sets. */
public class StandardOptions {

	/** The level of the view's slider, from 0 to 1. */
	public static final Property<Double> SLIDER_OPTION = new Property<Double>("view.slider", null, 0, Double.valueOf(1.0));

	/** Whether the view picks its mode itself. */
	public static final Property<Boolean> AUTO_OPTION = new Property<Boolean>("view.autoMode", null, 0, Boolean.TRUE);

	/** Whether the view hides the items it doesn't draw. */
	public static final Property<Boolean> HIDE_OPTION = new Property<Boolean>("view.hideItems", null, 0, Boolean.FALSE);

	private StandardOptions() {
	}
}
