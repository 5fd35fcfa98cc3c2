package com.quarelia;

import com.quarelia.util.FormatSettings;

/**
 * The options that a new table is made with (CanvasSizeDialog's blank canvas): the format settings that its values
 * are read and shown under.
 */
public final class TableOptions {

	private TableOptions() {
	}

	/** The format settings of a new table: the current ones. */
	public static FormatSettings getDefaults() {
		return FormatSettings.current();
	}
}
