package com.quarelia.datamodel;

/**
 * The leniency values that the data model tells apart.
 */
public enum Leniency {
	NORMAL
}
