package com.quarelia.datamodel;

/**
 * The ai field type values that the data model tells apart.
 */
public enum AiFieldType {
	TEXT
}
