/*
 * An enumeration with two constants, FULL and SAMPLE, in that order.
 */
package com.quarelia;

public enum ResultMode {
	FULL,
	SAMPLE;
}
