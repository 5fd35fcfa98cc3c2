package com.quarelia;

import com.quarelia.util.Quoting;

public class TypedValue {
	
	private final ValueType type;
	private final String value;
	
	public TypedValue(ValueType type) {
		this(type, null);
	}
	
	public TypedValue(ValueType type, String value) {
		super();
		this.type = type;
		this.value = value;
	}
	
	public ValueType getType() {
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
		return value != null ?
				type + "(" + Quoting.quote((Object) value) + ")" :
				type.toString();
	}
	
	public String asString() {
		if (type == ValueType.STRING)
			return Quoting.escape((Object) value);
		else if (value != null)
			return value;
		else {
			assert type.text != null;
			return type.text;
		}
	}

}
