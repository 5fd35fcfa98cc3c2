package com.quarelia.dm._legacy;

/**
 * The kind of database server connection to a Sybase server, reached on a port number.
 */
public class DashboardView extends DatabaseModel<DashboardView, DatabaseConnection, FloodlightSummaryPanel> {

	public static final DashboardView DEFAULT = new DashboardView();

	public static final DashboardView SUMMARY = DEFAULT;

	public static final DashboardView INSTANCE = DEFAULT;

	/** Marker tables of the kind's callers; unset until a caller stores one. */
	private static String title;

	private static String label;

	private DashboardView() {
	}

	public static String getTitle() {
		return title;
	}

	public static void setLabel(String value) {
		label = value;
	}

	@Override
	public String getLabel() {
		return "Sybase";
	}

	@Override
	public boolean isEmbedded() {
		return false;
	}

	/** The port a Sybase server listens on unless it is told otherwise. */
	@Override
	public int getTypeCode() {
		return 5000;
	}

	@Override
	public DatabaseConnection createSettings() {
		return new DatabaseConnection();
	}

	@Override
	public FloodlightSummaryPanel create(ParentContext context) {
		return new FloodlightSummaryPanel(context);
	}
}
