package com.quarelia;

import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * The kinds of plain values that a leaf type can hold.
 */
public enum ValueType3 {
	BOOLEAN,
	DATE,
	STRING,
	DOUBLE,
	LONG,
	SUBSET;

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}

	public boolean isNumeric() {
		return this == DOUBLE || this == LONG;
	}

	/** Returns the kind of the given value, or null when no kind holds it. */
	public static ValueType3 typeOf(Object value) {
		if (value instanceof Boolean)
			return BOOLEAN;
		if (value instanceof Date)
			return DATE;
		if (value instanceof String)
			return STRING;
		if (value instanceof Double || value instanceof Float)
			return DOUBLE;
		if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte)
			return LONG;
		if (value instanceof Set)
			return SUBSET;
		return null;
	}

	/** Returns the kind of the given value; fails when no kind holds it. */
	public static ValueType3 kindOf(Object value) {
		ValueType3 type = typeOf(value);
		if (type == null)
			throw new IllegalArgumentException(String.valueOf(value));
		return type;
	}
}
