package com.quarelia.standardviews;

import com.quarelia.IntPreference;

/**
 * The setting that the slider of a view panel (StandardViewPanel2.createSlider) is bound to, stored per view: a
 * whole number from 0 to 360.
 */
final class SliderBinding {

	/** the value of the panel's slider; 0 until one is set */
	static final IntPreference DEFAULT = new IntPreference("sliderBinding.default", null, Integer.valueOf(0));

	private SliderBinding() {
	}
}
