package com.quarelia.datamodel;

/**
 * The field name format values that the data model tells apart: how a pivot names the field of one header cell and
 * one value field (ColumnSetWriter).
 */
public enum FieldNameFormat {
	HEADER_CELL_SLASH_VALUE_FIELD;

	/** The name of the field for the header cell and the value field: the two joined by a slash. */
	public String format(String headerCell, String valueField) {
		return headerCell + "/" + valueField;
	}
}
