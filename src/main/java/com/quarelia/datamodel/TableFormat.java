package com.quarelia.datamodel;

/** The kind of a Flashtalking report (FlashtalkingOptions.reportType): by day, a summary, or one row a transaction. */
public enum TableFormat {
	DAILY,
	SUMMARY,
	TRANSACTION;

	/** The value the Flashtalking report API takes for this report type: the name in lower case. */
	public final String apiValue = name().toLowerCase(java.util.Locale.ROOT);
}
