/*
 * An enumeration with three constants: JSON_OBJECT, JSON_SCHEMA and TEXT.
 */
package com.quarelia;

public enum ResponseFormatType {
	JSON_OBJECT,
	JSON_SCHEMA,
	TEXT;
}
