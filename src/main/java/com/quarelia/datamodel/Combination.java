package com.quarelia.datamodel;

/**
 * The combination values that the data model tells apart.
 */
public enum Combination {
	ALL,
	ANY
}
