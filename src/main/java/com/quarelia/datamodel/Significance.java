package com.quarelia.datamodel;

/**
 * How significant a value is found to be: not rated, insignificant, high, extreme, or at the maximum.
 */
public enum Significance {
	NONE,
	INSIGNIFICANT,
	HIGH,
	EXTREME,
	MAXIMUM
}
