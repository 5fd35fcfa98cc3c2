/*
 * Checked exception that carries only a detail message, so callers must catch or declare it.
 */
package com.quarelia.util;

public class ConfigException extends Exception {

	public ConfigException(final String message) {
		super(message);
	}

}
