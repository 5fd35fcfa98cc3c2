package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

/**
 * The column type of an AdWords report field ({@link ReportFieldMapper#fieldsWithColumns}), from the field type name
 * that the report definition service gives: whole numbers and amounts (in micros) are LONG, decimals DOUBLE, dates DATE,
 * flags BOOLEAN, every other type (texts, enumerations, lists) STRING.
 */
class ColumnTypes {

	private ColumnTypes() {
	}

	static DataType2 fromFieldType(final String fieldType) {
		if (fieldType == null) {
			return DataType2.STRING;
		}
		switch (fieldType.toLowerCase(java.util.Locale.ROOT)) {
		case "long":
		case "integer":
		case "int":
		case "money":
		case "bid":
			return DataType2.LONG;
		case "double":
			return DataType2.DOUBLE;
		case "date":
			return DataType2.DATE;
		case "boolean":
			return DataType2.BOOLEAN;
		default:
			return DataType2.STRING;
		}
	}
}
