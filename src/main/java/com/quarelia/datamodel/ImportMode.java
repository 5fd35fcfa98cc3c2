package com.quarelia.datamodel;

/**
 * The import mode values that the data model tells apart.
 */
public enum ImportMode {
	DEFAULT,
	PROMPT_USER
}
