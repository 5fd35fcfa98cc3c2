package com.quarelia;

/**
 * The names table that the table view options consult while they hash (TableViewOptions, FieldChartOptions), as
 * {@link ZoomMode} keeps one for the map options; and the edit experiences of a table view under the names that
 * the table view builder reads them by (the constants of {@link ResultPanelEditExperiences}).
 */
public final class HashSupport {

	public static final ResultPanelEditExperiences SIMPLE_EDITING = ResultPanelEditExperiences.SIMPLE_EDITING;

	public static final ResultPanelEditExperiences RICH_EDITING = ResultPanelEditExperiences.RICH_EDITING;

	private static String[] names;

	private HashSupport() {
	}

	public static String[] strings() {
		return names;
	}

	/** Starts the reading of table view options. */
	public static void init() {
		names = null;
	}

	/** Ends the reading of table view options. */
	public static void endInit(String[] values) {
		names = values;
	}
}
