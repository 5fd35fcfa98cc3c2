package com.quarelia;

/**
 * Which signs of a number a formatted value keeps: all of them, or only the positive or only the negative
 * values (the others count as zero).
 */
public enum SignFilter {
	ALL,
	POSITIVE,
	NEGATIVE
}
