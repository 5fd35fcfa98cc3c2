package com.quarelia;

/**
 * The type names of the items of AI requests and responses.
 */
public enum ItemType {
	FILE_SEARCH,
	FILE_PATH,
	FUNCTION_CALL,
	CODE_INTERPRETER_CALL,
	INPUT_TEXT,
	FUNCTION,
	IMAGE,
	TEXT,
	RESPONSE,
	INPUT_IMAGE,
	ITEM_REFERENCE,
	INPUT_FILE,
	REASONING,
	FIND_IN_PAGE,
	URL_CITATION,
	AUTO,
	MESSAGE,
	OUTPUT_TEXT,
	WEB_SEARCH,
	SEARCH,
	OPEN_PAGE,
	FILE_SEARCH_CALL,
	IMAGE_GENERATION,
	FILE_CITATION,
	JSON_SCHEMA,
	APPROXIMATE,
	FUNCTION_CALL_OUTPUT,
	ALLOWED_TOOLS,
	SUMMARY_TEXT,
	CODE_INTERPRETER,
	MCP,
	JSON_OBJECT,
	LOGS,
	CALENDAR,
	JOURNAL,
	RSS,
	TASK,
	CONTACT,
	FEATURE_SERVICE,
	METRIC;

	private static String[] names;

	public static String[] names() {
		// nothing in this program sets this flag: it reads as unset
		return null;
	}

	/** The same name marker, as the response bean reads it while hashing. */
	public static String[] descriptors() {
		return names;
	}

	/** The same name marker, as the stream events read it while printing. */
	public static String[] getMarkers() {
		return names;
	}

	/** The same name marker, as the response delta events read it while printing. */
	public static String[] guardValues() {
		return names;
	}
}
