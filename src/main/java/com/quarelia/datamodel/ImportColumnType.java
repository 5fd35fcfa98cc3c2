package com.quarelia.datamodel;

/**
 * The import column type values that the data model tells apart.
 */
public enum ImportColumnType {
	INTEGER
}
