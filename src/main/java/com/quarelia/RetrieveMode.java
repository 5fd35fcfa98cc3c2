/*
 * An enumeration with three constants: FULL, NONE and SAMPLE.
 */
package com.quarelia;

public enum RetrieveMode {
	FULL,
	NONE,
	SAMPLE;
}
