package com.quarelia.datamodel;

/**
 * What a field filter rule tests: the field's name, its position or its data type.
 */
public enum FilterType {
	FIELD_NAME,
	FIELD_NUMBER,
	FIELD_TYPE
}
