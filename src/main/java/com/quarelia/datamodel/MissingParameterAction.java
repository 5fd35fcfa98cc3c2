package com.quarelia.datamodel;

/**
 * The missing parameter action values that the data model tells apart.
 */
public enum MissingParameterAction {
	DEFAULT_PARAMETERS
}
