package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DataException;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;

/**
 * A field of a Salesforce table as {@link JsonTableSchema} reads it from the table's description: its name, its
 * Salesforce type and the data type of its values, which {@link #parseValue} reads from the JSON of a record
 * (numbers as Long or Double, dates and date-times as epoch milliseconds, the rest as text).
 */
final class JsonColumn {

	final String name;
	final String type;
	final DataType2 valueType;
	final String dataType;

	JsonColumn(final String name, final String type) {
		this.name = name;
		this.type = type;
		this.valueType = valueTypeOf(type);
		this.dataType = valueType.name();
	}

	private static DataType2 valueTypeOf(final String type) {
		switch (type) {
		case "int":
		case "long":
			return DataType2.LONG;
		case "double":
		case "currency":
		case "percent":
			return DataType2.DOUBLE;
		case "date":
		case "datetime":
			return DataType2.DATE;
		case "boolean":
			return DataType2.BOOLEAN;
		default:
			return DataType2.STRING;
		}
	}

	Object parseValue(final JsonNode value) throws DataException {
		if (value.isNull()) {
			return null;
		}
		try {
			switch (valueType) {
			case LONG:
				if (!value.canConvertToLong()) {
					throw new DataException(name);
				}
				return value.asLong();
			case DOUBLE:
				if (!value.isNumber()) {
					throw new DataException(name);
				}
				return value.asDouble();
			case BOOLEAN:
				if (!value.isBoolean()) {
					throw new DataException(name);
				}
				return value.asBoolean();
			case DATE:
				if (type.equals("date")) {
					return LocalDate.parse(value.asText()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
				}
				return OffsetDateTime.parse(value.asText(), JsonTableSchema.dateTimeFormatter).toInstant().toEpochMilli();
			default:
				return value.isValueNode() ? value.asText() : value.toString();
			}
		} catch (DateTimeParseException e) {
			throw new DataException(name, e);
		}
	}
}
