package com.quarelia.datamodel;

/**
 * Where a written file takes its configuration from: the file being written, a template file,
 * the target file that already exists, or the defaults ({@link OmniFileWriterOptions#fileConfiguration}).
 */
public enum ConfigSource {
	DEFAULT_FILE_CONFIG,
	CURRENT_FILE_CONFIG,
	TEMPLATE_FILE_CONFIG,
	TARGET_FILE_CONFIG;

	private static String key;


	public static String getKey() {
		return key;
	}

	public static void setKey(final String key) {
		ConfigSource.key = key;
	}

	/** The marker that the converters test before falling through to the next case; none is set. */
	public static String marker() {
		// nothing in this program sets this flag: it reads as unset
		return null;
	}
}
