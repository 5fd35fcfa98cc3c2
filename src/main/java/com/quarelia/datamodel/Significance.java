package com.quarelia.datamodel;

/**
 * How significant a value is found to be: not rated, insignificant, or extreme.
 */
public enum Significance {
	NONE,
	INSIGNIFICANT,
	EXTREME
}
