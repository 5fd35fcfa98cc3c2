package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;

import java.util.Date;

/**
 * The description of a configuration entry (ConfigEntry): the type of the column that holds its values
 * ({@link #omniColType}) and how its value is read from text ({@link #parseValue(String)}), as a BigQuery field's
 * type gives them (FieldTypes).
 */
public class ConfigDescriptor {

	public final Class<?> omniColType;

	public ConfigDescriptor(Class<?> omniColType) {
		this.omniColType = omniColType;
	}

	/** The value of the text (null for none) in the column's type; a date column's text is seconds since 1970. */
	public Object parseValue(String text) {
		if (text == null) {
			return null;
		}
		if (omniColType == TypeTokens.INTEGER) {
			return Long.valueOf(text);
		}
		if (omniColType == TypeTokens.DOUBLE) {
			return Double.valueOf(text);
		}
		if (omniColType == TypeTokens.BOOLEAN) {
			return Boolean.valueOf(text);
		}
		if (omniColType == TypeTokens.DATE) {
			return new Date((long) (Double.parseDouble(text) * 1000));
		}
		return text;
	}
}
