/*
 * Defines an enum with the single constant RANGE and no further data.
 */
package com.quarelia;

public enum RangeType {
	RANGE;
}
