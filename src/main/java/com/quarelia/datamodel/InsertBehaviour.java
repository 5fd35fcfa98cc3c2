package com.quarelia.datamodel;

/**
 * The insert behaviour values that the data model tells apart.
 */
public enum InsertBehaviour {
	BEGINNING,
	END,
	INSERT_AFTER_POSITION,
	INSERT_AT_BEGINNING,
	INSERT_AT_END,
	OVERWRITE,
	POSITION
}
