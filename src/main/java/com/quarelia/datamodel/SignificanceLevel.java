package com.quarelia.datamodel;

/**
 * The significance level values that the data model tells apart.
 */
public enum SignificanceLevel {
	EXTREME,
	HIGH,
	INSIGNIFICANT,
	MAXIMUM
}
