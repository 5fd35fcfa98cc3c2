package com.quarelia.datamodel;

/**
 * The retention mode values that the data model tells apart.
 */
public enum RetentionMode {
	PERSISTENT
}
