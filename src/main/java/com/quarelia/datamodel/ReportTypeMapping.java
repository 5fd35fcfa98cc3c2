package com.quarelia.datamodel;

import com.quarelia.ValueKind;

/**
 * Maps ValueKind ordinals to switch case numbers.
 */
class ReportTypeMapping {
	static final int [] typeIndex = new int[ValueKind.values().length];
	
	// a constant missing at run time is left unmapped
	static {
		try {
			typeIndex[ValueKind.YES_NO.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			typeIndex[ValueKind.CHOICE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			typeIndex[ValueKind.SCORE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
