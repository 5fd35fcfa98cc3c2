package com.quarelia.datamodel;

/**
 * The interval type values that the data model tells apart.
 */
public enum IntervalType {
	CONFIDENCE,
	PREDICTION
}
