package com.quarelia;

/**
 * How much detail a listing gives.
 */
public enum DetailLevel {
	FULL,
	MINIMUM,
	EXTENDED;
}
