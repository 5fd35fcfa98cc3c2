package com.quarelia.datamodel;

/**
 * The report dimension values that the data model tells apart.
 */
public enum ReportDimension {
	ADVERTISER,
	CAMPAIGN_ID,
	CAMPAIGN_NAME,
	CREATIVE_ID,
	CREATIVE_NAME,
	DATE,
	DATE_ACCOUNT,
	DAY,
	FORMAT,
	PAGE_LOCAL_ID,
	PAGE_NAME,
	PLACEMENT_ID,
	PLACEMENT_NAME,
	PLATFORM,
	REPORTING_LABEL,
	RICH_MEDIA_EVENT_TYPE_ID_AND_NAME,
	SDK,
	SUPPLIER_ID,
	SUPPLIER_NAME,
	UNIT
}
