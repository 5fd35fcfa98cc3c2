package com.quarelia.dm._legacy;

/**
 * The order in which a form request asks for its rows; {@link #getValue()} is the parameter value it sends.
 */
public enum SortOrder {
	ASCENDING("ascending"),
	DESCENDING("descending");

	private final String value;

	SortOrder(final String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
