/*
 * Defines an enum with the single constant SINGLE and no further data.
 */
package com.quarelia;

public enum Record2 {
	SINGLE;
}
