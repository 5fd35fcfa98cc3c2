package com.quarelia.datamodel;

/**
 * The report resolution values that the data model tells apart.
 */
public enum ReportResolution {
	DAILY;

	/** The resolution's id in a Sizmek report request (CampaignPerformanceReportHandler): its place in the list. */
	public final int sizmekId = ordinal();

	private static String[] holder;

	public static String[] getFlagState() {
		return holder;
	}

	public static void setFlagState(String[] value) {
		holder = value;
	}
}
