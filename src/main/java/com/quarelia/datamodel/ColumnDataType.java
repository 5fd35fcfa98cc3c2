package com.quarelia.datamodel;

import java.util.Locale;

import com.quarelia.bean.restapi.DataType2;

/**
 * The data type of a column of the Google Analytics metadata (its {@code dataType} attribute, read by
 * {@link ColumnMapper}): the field type of the column, and how a value of the report is read as that type.
 */
public enum ColumnDataType {
	STRING(DataType2.STRING),
	INTEGER(DataType2.LONG),
	FLOAT(DataType2.DOUBLE),
	PERCENT(DataType2.DOUBLE),
	TIME(DataType2.DOUBLE),
	CURRENCY(DataType2.DOUBLE);

	/** The type of the field that holds the column's values. */
	public final DataType2 type;

	ColumnDataType(DataType2 type) {
		this.type = type;
	}

	/** The type of the given name, in any case; an unknown name is refused. */
	public static ColumnDataType forName(String name) {
		return valueOf(name.trim().toUpperCase(Locale.ROOT));
	}

	/** The value of the report's text as this type: the text itself, a whole number or a decimal; null for none. */
	public Object parse(String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		switch (type) {
			case LONG:
				return Long.valueOf(value.trim());
			case DOUBLE:
				return Double.valueOf(value.trim());
			default:
				return value;
		}
	}
}
