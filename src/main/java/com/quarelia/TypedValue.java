/*
 * Pairs a JsonTokenType with an optional text value and renders it either as a debug string or as
 * output text.
 */
package com.quarelia;

import com.quarelia.util.Quoting;

public class TypedValue {
	
	private final JsonTokenType type;
	private final String value;
	
	public TypedValue(JsonTokenType type) {
		this(type, null);
	}
	
	public TypedValue(JsonTokenType type, String value) {
		super();
		this.type = type;
		this.value = value;
	}
	
	public JsonTokenType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return formatValue();
	}
	
	private String formatValue() {
		// Gives type(quotedValue) when a value is set, otherwise just the type.
		return value != null ?
				type + "(" + Quoting.quote((Object) value) + ")" :
				type.toString();
	}
	
	public String asString() {
		// STRING values are escaped and other values returned as they are; with no value, the
		// type's own text is used instead.
		if (type == JsonTokenType.STRING)
			return Quoting.escape((Object) value);
		else if (value != null)
			return value;
		else {
			assert type.text != null;
			return type.text;
		}
	}

}
