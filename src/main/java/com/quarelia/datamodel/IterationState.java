package com.quarelia.datamodel;

/**
 * The iteration state values that the data model tells apart.
 */
public enum IterationState {
	AFTER,
	BEFORE,
	OUTSIDE,
	THIS_IS_THE_RECORD_NODE
}
