package com.quarelia.datamodel;

/**
 * What a writer does with the data already at its destination: add to it (append, update),
 * replace the data, the worksheet or the whole workbook, or overwrite the data in place.
 * Each writer's options accept the methods that apply to it.
 */
public enum PublishMethod {
	APPEND,
	APPEND_DATA,
	UPDATE,
	REPLACE,
	REPLACE_DATA,
	OVERWRITE_DATA,
	REPLACE_WORKSHEET,
	REPLACE_WORKBOOK;

	private static boolean legacyMode;

	private static String recorded;

	/** The legacy-mode flag that {@link PublishOptionsConverter} reads and sets. */
	public static boolean isLegacyMode() {
		return legacyMode;
	}

	public static boolean isLegacyModeEnabled() {
		return isLegacyMode();
	}

	public static void setLegacyMode(boolean value) {
		legacyMode = value;
	}

	/** The text that {@link TableauWriterOptions} records and reads. */
	public static String verify() {
		return recorded;
	}

	public static void record(String value) {
		recorded = value;
	}
}
