package com.quarelia.datamodel;

/**
 * What a field filter rule tests: the field's name, its position, its data type, or its
 * description, source or group.
 */
public enum FilterType {
	FIELD_NAME,
	FIELD_NUMBER,
	FIELD_TYPE,
	FIELD_DESCRIPTION,
	FIELD_SOURCE,
	FIELD_GROUP;

	private static String configValue;

	public static String getConfigValue() {
		return configValue;
	}

	public static void setConfigValue(String configValue) {
		FilterType.configValue = configValue;
	}
}
