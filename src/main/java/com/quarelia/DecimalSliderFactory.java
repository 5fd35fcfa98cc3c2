/*
 * Builds batched decimal sliders that are 320 pixels wide and have one change listener. It also
 * keeps a static initialized flag that class loading sets to true.
 */
package com.quarelia;

import javax.swing.event.ChangeListener;

public class DecimalSliderFactory {
	public static IDecimalSlider createDecimalSlider(String min, int max,
			int min1, int max1, int piv, String format, String prefix,
			String suffix, Curve z, ChangeListener changeListener) {
		// The arguments are reordered: piv goes after suffix, followed by a fixed 1.0.
		IDecimalSlider slider = new IBatchedDecimalSlider(min, max, min1, max1,
				format, prefix, suffix, piv, 1.0D, z);
		slider.setSliderWidth(320);
		slider.addChangeListener(changeListener);
		return slider;
	}

	public static IDecimalSlider createDecimalSliderDefault(String min, int max,
			int min1, int max1, int string, Curve a,
			ChangeListener changeListener) {
		// Format, prefix and suffix are passed as null.
		return createDecimalSlider(min, max, min1, max1, string, null, null,
				null, a, changeListener);
	}

	static {
		// Runs once at class load, so isInitialized stays true unless setInitialized(false) is
		// called.
		if (!isInitialized()) {
			setInitialized(true);
		}
	}

	public static void setInitialized(boolean initialized) {
		DecimalSliderFactory.initialized = initialized;
	}

	public static boolean isInitialized() {
		return DecimalSliderFactory.initialized;
	}

	public static boolean isUninitialized() {
		return !isInitialized();
	}

	private static boolean initialized;
}
