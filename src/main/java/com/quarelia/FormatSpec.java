package com.quarelia;

import java.text.Format;

/**
 * A reserved attribute that a formula names (ReferenceResolver): its name, the class and the format of its values,
 * as the columns that the formula can refer to give them.
 */
public final class FormatSpec {

	private final String name;
	private final Class type;
	private final Format format;
	private final Object value;

	FormatSpec(String name, Class type, Format format, Object value) {
		this.name = name;
		this.type = type;
		this.format = format;
		this.value = value;
	}

	/** The attribute at the given index of the columns; the columns hold no single value for it (null). */
	public static FormatSpec forAttribute(ColumnIndex columns, int index) {
		return new FormatSpec(columns.nameAt(index), columns.typeAt(index), columns.formatAt(index), null);
	}

	public String getName() {
		return name;
	}

	/** The type of the attribute's values. */
	public DataType getType() {
		return ValueTypes.typeOfClass(type);
	}

	public Format getFormat() {
		return format;
	}

	/** The attribute's value, or null where it has none of its own. */
	public Object getValue() {
		return value;
	}
}
