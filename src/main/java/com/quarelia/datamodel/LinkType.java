package com.quarelia.datamodel;

/**
 * The link type values that the data model tells apart.
 */
public enum LinkType {
	BREAK_LINE,
	JOIN_UP,
	LOGISTIC,
	MARS,
	POISSON
}
