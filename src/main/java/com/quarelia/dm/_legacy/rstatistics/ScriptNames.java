package com.quarelia.dm._legacy.rstatistics;

/**
 * The names an R statistics script is given its input under (RStatisticsPanel lists them as macros beside the
 * script's options).
 */
final class ScriptNames {

	/** The name of the data set the script works on; its text is one of the program's hidden strings, not recovered. */
	static final String DEFAULT_NAME = "";

	private ScriptNames() {
	}
}
