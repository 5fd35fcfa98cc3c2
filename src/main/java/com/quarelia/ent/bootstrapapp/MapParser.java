package com.quarelia.ent.bootstrapapp;

import java.util.Map;

/**
 * Reads the port out of the form of the port confirmation page.
 */
final class MapParser {

	/** The name of the port field of the form. */
	static final String PORT_FIELD = "port";

	private MapParser() {
	}

	static int parse(Map<String, String> nameValuePairs) {
		final String value = nameValuePairs == null ? null : nameValuePairs.get(PORT_FIELD);
		try {
			return Integer.parseInt(value == null ? "" : value.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Not a port: " + value, e);
		}
	}
}
