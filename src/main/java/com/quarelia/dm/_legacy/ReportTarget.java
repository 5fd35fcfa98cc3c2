package com.quarelia.dm._legacy;

/**
 * What a report is broken down by: campaign or category.
 */
public enum ReportTarget {
	CAMPAIGN,
	CATEGORY
}
