package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.FormatSettings;

import java.util.Date;

/**
 * Turns a value of a query result into JSON: numbers and booleans as they are, dates formatted for their field
 * (as {@link DateUtils#toJson} does), anything else as its text.
 */
public final class JsonValueConverter {

	private JsonValueConverter() {
	}

	public static JsonElement toJsonValue(Object value, SchemaField field, FormatSettings settings) {
		if (value == null) {
			return JsonNull.INSTANCE;
		}
		if (value instanceof Date) {
			return DateUtils.toJson((Date) value, field, settings);
		}
		if (value instanceof Number) {
			return new JsonPrimitive((Number) value);
		}
		if (value instanceof Boolean) {
			return new JsonPrimitive((Boolean) value);
		}
		return new JsonPrimitive(String.valueOf(value));
	}
}
