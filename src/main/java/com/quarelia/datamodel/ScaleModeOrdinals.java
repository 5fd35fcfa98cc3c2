/*
 * Holds switch case numbers indexed by ScaleMode ordinal: FIXEDNUMBER gives 1, PERCENTAGE 2, AUTO
 * 3, and any other constant 0.
 */
package com.quarelia.datamodel;

import com.quarelia.pub.ScaleMode;

/** Maps {@link ScaleMode} constants to switch case numbers. */
class ScaleModeOrdinals {
	
	static final int[] ordinals = new int[ScaleMode.values().length];
	
	static {
		// If a constant is absent at runtime, catching NoSuchFieldError leaves its slot at 0
		// instead of failing class initialisation.
		try {
			ordinals[ScaleMode.FIXEDNUMBER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ordinals[ScaleMode.PERCENTAGE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			ordinals[ScaleMode.AUTO.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
