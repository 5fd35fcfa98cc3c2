package com.quarelia.util;

/**
 * Reads the Java system properties for settings that may be set at start, where
 * the security manager may deny access to them.
 */
public final class SystemProperties {

	private SystemProperties() {
	}

	/** The value of the property, or the default where it is not set or can't be read. */
	public static String get(final String key, final String defaultValue) {
		try {
			return System.getProperty(key, defaultValue);
		} catch (final SecurityException e) {
			return defaultValue;
		}
	}
}
