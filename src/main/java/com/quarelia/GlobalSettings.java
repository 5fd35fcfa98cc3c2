package com.quarelia;

/**
 * The program-wide settings that views start from; {@link #defaults} holds them (each may be given as a
 * {@code quarelia.*} system property, as {@link Settings3} reads its settings).
 */
public final class GlobalSettings {

	/** The settings that the program runs with. */
	public static final GlobalSettings defaults = new GlobalSettings();

	/** The column whose values a tree view's nodes summarise in their labels (BaseTreeView's check column); none unless set. */
	private final Settings3.TextValue checkColumn = new Settings3.TextValue("checkColumn", null);

	private GlobalSettings() {
	}

	public String getCheckColumn() {
		return checkColumn.getValue();
	}
}
