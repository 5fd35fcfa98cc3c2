package com.quarelia.datamodel;

/**
 * The type of the value of a custom option, as its {@link FieldKind} gives it.
 */
public enum ValueType {
	TEXT,
	DOUBLE,
	INTEGER,
	FIELDS,
	BOOLEAN
}
