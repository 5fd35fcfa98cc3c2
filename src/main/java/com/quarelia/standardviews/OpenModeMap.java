/*
 * Maps each OpenMode ordinal to a case number: overlay 1, omniscope 2, any other 0. A constant
 * missing at run time is skipped and its slot stays 0.
 */
package com.quarelia.standardviews;

class OpenModeMap {
	
	static final int[] ordinals =
		new int[OpenMode.values().length];
	
	static {
		try { ordinals[OpenMode.OPEN_AS_OVERLAY.ordinal()] = 1; }
		catch (NoSuchFieldError exception) { ; }
		try { ordinals[OpenMode.OPEN_IN_OMNISCOPE.ordinal()] = 2; }
		catch (NoSuchFieldError exception) { ; }
	}
}
