package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;

import java.util.Locale;

/**
 * The column types of the fields of a BigQuery table (BigQueryLoader): the descriptor of each field type.
 */
final class FieldTypes {

	private FieldTypes() {
	}

	/** The descriptor of the BigQuery field type: whole numbers, numbers, booleans, timestamps; text for the rest. */
	static ConfigDescriptor toClass(String type) {
		final String t = type == null ? "" : type.toUpperCase(Locale.ROOT);
		switch (t) {
			case "INTEGER":
			case "INT64":
				return new ConfigDescriptor(TypeTokens.INTEGER);
			case "FLOAT":
			case "FLOAT64":
			case "NUMERIC":
			case "BIGNUMERIC":
				return new ConfigDescriptor(TypeTokens.DOUBLE);
			case "BOOLEAN":
			case "BOOL":
				return new ConfigDescriptor(TypeTokens.BOOLEAN);
			case "TIMESTAMP":
				return new ConfigDescriptor(TypeTokens.DATE);
			default:
				return new ConfigDescriptor(TypeTokens.STRING);
		}
	}
}
