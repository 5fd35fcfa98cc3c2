package com.quarelia.dm._legacy;

/**
 * The kind of an entity that a report can be filtered by, see {@link ReportEntity#isSearchable(ReportEntityType)}.
 */
public enum ReportEntityType {
	AD,
	ADVERTISER,
	CAMPAIGN,
	CUSTOM_SPOTLIGHT_REPORT_FIELD,
	CUSTOM_SPOTLIGHT_METRIC,
	PLACEMENT_GROUP,
	SITE,
	SITE_PLACEMENT,
	SPOTLIGHT_COUNTER_ACTIVITY,
	SPOTLIGHT_SALES_ACTIVITY,
	CREATIVE_GROUP_1,
	CREATIVE_GROUP_2,
	REPORTING_MET_EVENT
}
