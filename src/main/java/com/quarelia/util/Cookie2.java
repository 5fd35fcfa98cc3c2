package com.quarelia.util;

/**
 * The cookies and form items that the server reads and writes, with the names under which they are sent.
 */
public enum Cookie2 {
	PROJECT_ORIGIN_TOKEN("project_origin_token"),
	JETTY_SESSION_ID("JSESSIONID"),
	PROJECT_FILE_PASSWORD("project_file_password"),
	PIN_AUTH("pin_auth"),
	INTERFACE_LANGUAGE("interface_language"),
	INTERFACE_LANGUAGE_DEBUG("interface_language_debug");

	/** The name under which the cookie is sent. */
	public final String name;

	Cookie2(final String name) {
		this.name = name;
	}
}
