package com.quarelia;

/**
 * Whether the data engine functions may be used (EngineFunction.state), as the switches
 * over it name the states.
 */
public enum EngineMode {
	ENABLED,
	ENABLED_BY_DATA_ENGINE,
	DISABLED,
	BANNER_DISABLED
}
