package com.quarelia;

/**
 * The types of the values that a JSON schema describes.
 */
public enum SchemaType {
	NULL,
	BOOLEAN,
	INTEGER,
	NUMBER,
	STRING,
	ARRAY,
	OBJECT
}
