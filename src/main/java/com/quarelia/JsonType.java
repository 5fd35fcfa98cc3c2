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

	/**
	 * The type whose schema name is the given one, or null where none is.
	 */
	public static JsonType forName(String name) {
		for (JsonType type : values()) {
			if (type.schemaName().equals(name)) {
				return type;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return schemaName();
	}
}
