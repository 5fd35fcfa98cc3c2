package com.quarelia.datamodel;

/**
 * The document topic mode values that the data model tells apart.
 */
public enum DocumentTopicMode {
	ONE,
	MANY
}
