package com.quarelia.datamodel;

/**
 * The date range type values that the data model tells apart.
 */
public enum DateRangeType2 {
	CUSTOM(null),
	LAST_24_MONTHS,
	LAST_30_DAYS,
	LAST_365_DAYS,
	LAST_7_DAYS,
	LAST_90_DAYS,
	MONTH_TO_DATE,
	PREVIOUS_MONTH,
	PREVIOUS_QUARTER,
	PREVIOUS_WEEK,
	PREVIOUS_YEAR,
	QUARTER_TO_DATE,
	TODAY,
	WEEK_TO_DATE,
	YEAR_TO_DATE,
	YESTERDAY;

	/** The Campaign Manager report API's relative date range of this type; null for a custom range. */
	public final String dfaValue;

	DateRangeType2() {
		this.dfaValue = name();
	}

	DateRangeType2(String dfaValue) {
		this.dfaValue = dfaValue;
	}
}
