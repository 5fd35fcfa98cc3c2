package com.quarelia;

/**
 * The value types of JSON Schema.
 */
public enum JsonType {
	NULL,
	BOOLEAN,
	NUMBER,
	INTEGER,
	STRING,
	ARRAY,
	OBJECT;

	/**
	 * The name of the type in a schema: "string", "null" and so on.
	 */
	public String schemaName() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	@Override
	public String toString() {
		return schemaName();
	}
}
