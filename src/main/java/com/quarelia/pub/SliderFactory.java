package com.quarelia.pub;

import com.quarelia.IDecimalSlider;

/**
 * Creates the sliders that set a transparency, from 0 (clear) to 1 (opaque).
 */
public final class SliderFactory {

	private SliderFactory() {
	}

	public static IDecimalSlider create() {
		return createTransparencySlider();
	}

	public static IDecimalSlider createTransparencySlider() {
		return new IDecimalSlider(null, 0.0D, 0.5D, 1.0D, null, null, null, 1.0D);
	}
}
