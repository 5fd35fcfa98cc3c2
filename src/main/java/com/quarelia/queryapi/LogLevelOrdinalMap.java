/*
 * Lookup table that gives the CopyMode constants DEBUG, INFO and OFF the case numbers 1, 2 and 3
 * by ordinal; any other constant maps to 0, and a missing one is skipped.
 */
package com.quarelia.queryapi;

// $SwitchMap$com$quarelia$queryapi$CopyMode
class LogLevelOrdinalMap {

	static final int[] levelOrdinals;

	static {
		levelOrdinals = new int[CopyMode.values().length];
		try {
			levelOrdinals[CopyMode.DEBUG.ordinal()] = 1;
		} catch (NoSuchFieldError e2) {
		}
		try {
			levelOrdinals[CopyMode.INFO.ordinal()] = 2;
		} catch (NoSuchFieldError e2) {
		}
		try {
			levelOrdinals[CopyMode.OFF.ordinal()] = 3;
		} catch (NoSuchFieldError e2) {
		}
	}
}
