package com.quarelia.datamodel;

/**
 * The field name format values that the data model tells apart.
 */
public enum FieldNameFormat {
	HEADER_CELL_SLASH_VALUE_FIELD
}
