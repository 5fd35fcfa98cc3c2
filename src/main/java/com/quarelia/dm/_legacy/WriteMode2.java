package com.quarelia.dm._legacy;

/**
 * How published records are written to the target: appended, replacing its data, or updating the matching records.
 */
public enum WriteMode2 {
	APPEND,
	REPLACE_DATA,
	UPDATE_DATA
}
