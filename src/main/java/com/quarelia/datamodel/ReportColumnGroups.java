/*
 * Fixed dimension and metric layouts for three report kinds, built once when the class loads. Each
 * kind pairs a list of dimensions with a list of metrics, and each list's order is the order of
 * its add calls. The fields are final but hold plain ArrayLists, so any caller can add to or
 * reorder them, and every later reader sees the change.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public abstract class ReportColumnGroups {
	
	public static final List<ReportDimension> campaignColumns;
	public static final List<ReportMetric> campaignMetrics;
	
	public static final List<ReportDimension> reportingColumns;
	public static final List<ReportMetric> reportingMetrics;

	public static final List<ReportDimension> creativeColumns;
	public static final List<ReportMetric> creativeMetrics;

	static {
		// Campaigns report
		
		campaignColumns = new ArrayList<ReportDimension>();
		
		// Thirteen campaign dimensions: id and name pairs for campaign, creative, placement and
		// supplier, plus the two dates, format, platform and SDK.
		campaignColumns.add(ReportDimension.CAMPAIGN_ID);
		campaignColumns.add(ReportDimension.CAMPAIGN_NAME);
		campaignColumns.add(ReportDimension.DATE);
		campaignColumns.add(ReportDimension.DATE_ACCOUNT);
		campaignColumns.add(ReportDimension.CREATIVE_ID);
		campaignColumns.add(ReportDimension.CREATIVE_NAME);
		campaignColumns.add(ReportDimension.FORMAT);
		campaignColumns.add(ReportDimension.PLACEMENT_ID);
		campaignColumns.add(ReportDimension.PLACEMENT_NAME);
		campaignColumns.add(ReportDimension.SUPPLIER_ID);
		campaignColumns.add(ReportDimension.SUPPLIER_NAME);
		campaignColumns.add(ReportDimension.PLATFORM);
		campaignColumns.add(ReportDimension.SDK);
		
		campaignMetrics = new ArrayList<ReportMetric>();
		
		// Twenty campaign metrics: impression counts split by core and IAB viewability, then the
		// expansion counts, then six rates, then time spent and engagements.
		campaignMetrics.add(ReportMetric.REQUESTED_IMPRESSIONS);
		campaignMetrics.add(ReportMetric.SERVED_IMPRESSIONS);
		campaignMetrics.add(ReportMetric.SERVED_IMPRESSIONS_DETERMINED_CORE_VIEW);
		campaignMetrics.add(ReportMetric.SERVED_IMPRESSIONS_UNDETERMINED_CORE_VIEW);
		campaignMetrics.add(ReportMetric.CORE_VIEWABLE_IMPRESSIONS);
		campaignMetrics.add(ReportMetric.CORE_NON_VIEWABLE_IMPRESSIONS);
		campaignMetrics.add(ReportMetric.SERVED_IM_DETERMINED_IAB_VIEW);
		campaignMetrics.add(ReportMetric.SERVED_IM_UNDETERMINED_IAB_VIEW);
		campaignMetrics.add(ReportMetric.IAB_VIEWABLE_IMPRESSIONS);
		campaignMetrics.add(ReportMetric.IAB_NON_VIEWABLE_IMPRESSIONS);
		campaignMetrics.add(ReportMetric.AD_EXPANSIONS);
		campaignMetrics.add(ReportMetric.INTENTIONAL_AD_EXPANSIONS);
		campaignMetrics.add(ReportMetric.CORE_VIEWABLE_RATE);
		campaignMetrics.add(ReportMetric.CORE_MEASURED_RATE);
		campaignMetrics.add(ReportMetric.IAB_VIEWABLE_RATE);
		campaignMetrics.add(ReportMetric.IAB_MEASURED_RATE);
		campaignMetrics.add(ReportMetric.AD_EXPANSION_RATE);
		campaignMetrics.add(ReportMetric.UNIT_ENGAGEMENT_RATE);
		campaignMetrics.add(ReportMetric.TIME_SPENT);
		campaignMetrics.add(ReportMetric.AD_ENGAGEMENTS);
		
		// Reporting report

		reportingColumns = new ArrayList<ReportDimension>();
		
		// Sixteen entries: the campaign dimensions in the same order without FORMAT, with
		// REPORTING_LABEL first and UNIT, PAGE_LOCAL_ID and PAGE_NAME at the end.
		reportingColumns.add(ReportDimension.REPORTING_LABEL);
		reportingColumns.add(ReportDimension.CAMPAIGN_ID);
		reportingColumns.add(ReportDimension.CAMPAIGN_NAME);
		reportingColumns.add(ReportDimension.DATE);
		reportingColumns.add(ReportDimension.DATE_ACCOUNT);
		reportingColumns.add(ReportDimension.CREATIVE_ID);
		reportingColumns.add(ReportDimension.CREATIVE_NAME);
		reportingColumns.add(ReportDimension.PLACEMENT_ID);
		reportingColumns.add(ReportDimension.PLACEMENT_NAME);
		reportingColumns.add(ReportDimension.SUPPLIER_ID);
		reportingColumns.add(ReportDimension.SUPPLIER_NAME);
		reportingColumns.add(ReportDimension.PLATFORM);
		reportingColumns.add(ReportDimension.SDK);
		reportingColumns.add(ReportDimension.UNIT);
		reportingColumns.add(ReportDimension.PAGE_LOCAL_ID);
		reportingColumns.add(ReportDimension.PAGE_NAME);

		reportingMetrics = new ArrayList<ReportMetric>();
		
		// Fourteen interaction counters, ranging from custom events and site or store opens to
		// share attempts and form submissions; this list has no rate metrics.
		reportingMetrics.add(ReportMetric.CUSTOM_EVENT_OCCURENCES);
		reportingMetrics.add(ReportMetric.WEBSITE_OPENS);
		reportingMetrics.add(ReportMetric.APP_STORE_OPENS);
		reportingMetrics.add(ReportMetric.VIDEO_PLAY_ATTEMPTS);
		reportingMetrics.add(ReportMetric.PHONE_CALLS);
		reportingMetrics.add(ReportMetric.FACEBOOK_SHARE_ATTEMPTS);
		reportingMetrics.add(ReportMetric.FACEBOOK_SHARE_SUCCESSES);
		reportingMetrics.add(ReportMetric.TWITTER_PROFILE_OPENS);
		reportingMetrics.add(ReportMetric.TWEET_ATTEMPTS);
		reportingMetrics.add(ReportMetric.FORM_SUBMISSION_ATTEMPTS);
		reportingMetrics.add(ReportMetric.FORM_SUBMISSION_SUCCESSES);
		reportingMetrics.add(ReportMetric.PIN_ON_PINTEREST);
		reportingMetrics.add(ReportMetric.TWITTER_SHARE_ATTEMPTS);
		reportingMetrics.add(ReportMetric.WHATSAPP_SHARE_ATTEMPTS);
		
		// Creative report
		
		creativeColumns = new ArrayList<ReportDimension>();
		
		// Eleven dimensions: the campaign set without PLATFORM and SDK, with the supplier pair
		// placed before FORMAT and the placement pair.
		creativeColumns.add(ReportDimension.CAMPAIGN_ID);
		creativeColumns.add(ReportDimension.CAMPAIGN_NAME);
		creativeColumns.add(ReportDimension.DATE);
		creativeColumns.add(ReportDimension.DATE_ACCOUNT);
		creativeColumns.add(ReportDimension.CREATIVE_ID);
		creativeColumns.add(ReportDimension.CREATIVE_NAME);
		creativeColumns.add(ReportDimension.SUPPLIER_ID);
		creativeColumns.add(ReportDimension.SUPPLIER_NAME);
		creativeColumns.add(ReportDimension.FORMAT);
		creativeColumns.add(ReportDimension.PLACEMENT_ID);
		creativeColumns.add(ReportDimension.PLACEMENT_NAME);
		
		creativeMetrics = new ArrayList<ReportMetric>();
		
		creativeMetrics.add(ReportMetric.ATTRIBUTED_CONVERSIONS);
		// WEBSITE_OPENS also appears in the reporting metrics, so a change to that constant
		// affects both reports.
		creativeMetrics.add(ReportMetric.WEBSITE_OPENS);
		creativeMetrics.add(ReportMetric.CONVERSION_RATE);
		
	}
	
}
