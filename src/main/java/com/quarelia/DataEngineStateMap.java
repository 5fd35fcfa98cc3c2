/*
 * Gives each EngineMode constant a fixed code from 1 to 3, in an array indexed by the constant's
 * ordinal.
 */
package com.quarelia;

class DataEngineStateMap {

	static final int[] modeOrdinals = new int[EngineMode.values().length];

	static {
		// A constant missing at run time throws NoSuchFieldError, which is swallowed so class
		// setup still completes and that slot keeps the default 0.
		try {
			modeOrdinals[EngineMode.ENABLED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			;
		}
		try {
			modeOrdinals[EngineMode.ENABLED_BY_DATA_ENGINE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			;
		}
		try {
			modeOrdinals[EngineMode.DISABLED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
			;
		}
	}

}
