package com.quarelia.datamodel;

/**
 * The model mode values that the data model tells apart.
 */
public enum ModelMode {
	DETERMINISTIC,
	STOCHASTIC
}
