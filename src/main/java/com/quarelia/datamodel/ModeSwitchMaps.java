package com.quarelia.datamodel;

/**
 * Maps enum constants to the case numbers of switch statements over them.
 */
class ModeSwitchMaps {
	
	static final int[] changeModeIndex;
	static final int[] activationModeIndex = new int[ActivationMode.values().length];

	static {
		try {
			activationModeIndex[ActivationMode.AUTOMATIC.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			activationModeIndex[ActivationMode.FORCED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			activationModeIndex[ActivationMode.DISABLED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		changeModeIndex = new int[ChangeMode.values().length];
		try {
			changeModeIndex[ChangeMode.CHANGE_OVER_TIME.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			changeModeIndex[ChangeMode.ALL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			changeModeIndex[ChangeMode.NONE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
