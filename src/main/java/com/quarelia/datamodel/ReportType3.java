package com.quarelia.datamodel;

/**
 * The report type values that the data model tells apart.
 */
public enum ReportType3 {
	DAILY,
	SUMMARY,
	TRANSACTION,
	VISITORS_GEOGRAPHICAL
}
