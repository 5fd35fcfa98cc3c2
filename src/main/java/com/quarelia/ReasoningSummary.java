/*
 * Defines an enum with the single constant AUTO and no further data.
 */
package com.quarelia;

public enum ReasoningSummary {
	AUTO;
}
