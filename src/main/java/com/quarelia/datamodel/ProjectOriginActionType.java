package com.quarelia.datamodel;

/**
 * The project origin action type values that the data model tells apart.
 */
public enum ProjectOriginActionType {
	PULL,
	PUSH
}
