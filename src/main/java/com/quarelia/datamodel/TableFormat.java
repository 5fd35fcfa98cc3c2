package com.quarelia.datamodel;

/** The kind of a Flashtalking report (FlashtalkingOptions.reportType): by day, a summary, or one row a transaction. */
public enum TableFormat {
	DAILY,
	SUMMARY,
	TRANSACTION
}
