package com.quarelia.datamodel;

/**
 * The publish method values that the data model tells apart.
 */
public enum PublishMethod2 {
	APPEND_DATA,
	REPLACE_DATA
}
