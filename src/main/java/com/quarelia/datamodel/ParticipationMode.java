package com.quarelia.datamodel;

/**
 * The participation mode values that the data model tells apart.
 */
public enum ParticipationMode {
	OFF
}
