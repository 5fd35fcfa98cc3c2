package com.quarelia;

public class ParseSettings {

	/** The settings that values are parsed with where no others are given (util.FormatSettings.DEFAULT). */
	public static final com.quarelia.util.FormatSettings DEFAULT = com.quarelia.util.FormatSettings.DEFAULT;
}
