package com.quarelia.datamodel;

/**
 * The missing parameter action values that the data model tells apart.
 */
public enum MissingParameterAction {
	DEFAULT_PARAMETERS,
	/** Stop with an error where an iteration row has no value for a parameter it injects (IterationRunner). */
	FAIL
}
