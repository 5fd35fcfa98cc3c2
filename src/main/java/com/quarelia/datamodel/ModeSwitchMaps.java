/*
 * Builds lookup tables from enum ordinals to switch case numbers 1 to 3, so a switch can use a
 * plain int; any constant not listed keeps case 0.
 */
package com.quarelia.datamodel;

/**
 * Maps enum constants to the case numbers of switch statements over them.
 */
class ModeSwitchMaps {
	
	static final int[] changeModeIndex;
	static final int[] activationModeIndex = new int[DataRefreshMode.values().length];

	static {
		try {
			// Each assignment has its own try so that a constant missing at run time only leaves
			// its own entry at 0, and the remaining entries are still filled.
			activationModeIndex[DataRefreshMode.AUTOMATIC.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			activationModeIndex[DataRefreshMode.FORCED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			activationModeIndex[DataRefreshMode.DISABLED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		changeModeIndex = new int[FormulaRecalculationMode.values().length];
		try {
			changeModeIndex[FormulaRecalculationMode.CHANGE_OVER_TIME.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			changeModeIndex[FormulaRecalculationMode.ALL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			changeModeIndex[FormulaRecalculationMode.NONE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
