package com.quarelia.dm._legacy;

/**
 * The date range of a DFA report: one of the report service's relative ranges, or
 * {@link #CUSTOM} for the fixed dates of the report's own selection.
 */
public enum DateRangeEnum {
	CUSTOM,
	TODAY,
	YESTERDAY,
	WEEK_TO_DATE,
	MONTH_TO_DATE,
	QUARTER_TO_DATE,
	YEAR_TO_DATE,
	PREVIOUS_WEEK,
	PREVIOUS_MONTH,
	PREVIOUS_QUARTER,
	PREVIOUS_YEAR,
	LAST_7_DAYS,
	LAST_30_DAYS,
	LAST_90_DAYS,
	LAST_365_DAYS,
	LAST_24_MONTHS
}
