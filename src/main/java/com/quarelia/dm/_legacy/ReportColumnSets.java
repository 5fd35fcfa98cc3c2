/*
 * Holds three fixed pairs of report column lists, filled once by the static initializer when the
 * class is first used: basic dimensions with metrics, account dimensions with conversion metrics,
 * and page dimensions with engagement metrics. The lists are public, static and mutable
 * ArrayLists, so any caller that adds or removes entries changes them for every later user.
 * Insertion order is kept, and the same dimension or metric may appear in several sets.
 */
package com.quarelia.dm._legacy;

import com.quarelia.datamodel.ReportDimension;
import com.quarelia.datamodel.ReportMetric;
import java.util.ArrayList;
import java.util.List;

/**
 * Dimension and metric column sets used for reports.
 */
public abstract class ReportColumnSets {
    // Set 1 - Basic dimensions and metrics
    public static final List<ReportDimension> basicDimensions = new ArrayList<ReportDimension>();
    /**
     * All six lists are created in their declarations, which run before the static block below, so
     * the adds never meet a null list.
     */
    public static final List<ReportMetric> metrics = new ArrayList<ReportMetric>();
    // Set 2 - Account dimensions and conversion metrics
    public static final List<ReportDimension> accountDimensions = new ArrayList<ReportDimension>();
    /**
     * Three conversion metrics; WEBSITE_OPENS is also in engagementMetrics.
     */
    public static final List<ReportMetric> conversionMetrics = new ArrayList<ReportMetric>();
    // Set 3 - Page (And Engagement Metrics)
    public static final List<ReportDimension> pageDimensions = new ArrayList<ReportDimension>();
    /**
     * Fourteen engagement counts, paired with pageDimensions.
     */
    public static final List<ReportMetric> engagementMetrics = new ArrayList<ReportMetric>();

    static {
        // Basic Dimensions
        basicDimensions.add(ReportDimension.CAMPAIGN_ID);
        // basicDimensions ends up with 13 entries, ending with PLATFORM and SDK.
        basicDimensions.add(ReportDimension.CAMPAIGN_NAME);
        basicDimensions.add(ReportDimension.DATE);
        basicDimensions.add(ReportDimension.DATE_ACCOUNT);
        basicDimensions.add(ReportDimension.CREATIVE_ID);
        basicDimensions.add(ReportDimension.CREATIVE_NAME);
        basicDimensions.add(ReportDimension.FORMAT);
        basicDimensions.add(ReportDimension.PLACEMENT_ID);
        basicDimensions.add(ReportDimension.PLACEMENT_NAME);
        basicDimensions.add(ReportDimension.SUPPLIER_ID);
        basicDimensions.add(ReportDimension.SUPPLIER_NAME);
        basicDimensions.add(ReportDimension.PLATFORM);
        basicDimensions.add(ReportDimension.SDK);
        // Metrics
        metrics.add(ReportMetric.REQUESTED_IMPRESSIONS);
        // metrics ends up with 20 entries, in the order added here, grouped by the blank lines
        // below.
        metrics.add(ReportMetric.SERVED_IMPRESSIONS);

        metrics.add(ReportMetric.SERVED_IMPRESSIONS_DETERMINED_CORE_VIEW);
        metrics.add(ReportMetric.SERVED_IMPRESSIONS_UNDETERMINED_CORE_VIEW);
        metrics.add(ReportMetric.CORE_VIEWABLE_IMPRESSIONS);
        metrics.add(ReportMetric.CORE_NON_VIEWABLE_IMPRESSIONS);

        metrics.add(ReportMetric.SERVED_IM_DETERMINED_IAB_VIEW);
        metrics.add(ReportMetric.SERVED_IM_UNDETERMINED_IAB_VIEW);
        metrics.add(ReportMetric.IAB_VIEWABLE_IMPRESSIONS);
        metrics.add(ReportMetric.IAB_NON_VIEWABLE_IMPRESSIONS);

        metrics.add(ReportMetric.AD_EXPANSIONS);
        metrics.add(ReportMetric.INTENTIONAL_AD_EXPANSIONS);

        metrics.add(ReportMetric.CORE_VIEWABLE_RATE);
        metrics.add(ReportMetric.CORE_MEASURED_RATE);
        metrics.add(ReportMetric.IAB_VIEWABLE_RATE);
        metrics.add(ReportMetric.IAB_MEASURED_RATE);
        metrics.add(ReportMetric.AD_EXPANSION_RATE);

        metrics.add(ReportMetric.UNIT_ENGAGEMENT_RATE);
        metrics.add(ReportMetric.TIME_SPENT);
        metrics.add(ReportMetric.AD_ENGAGEMENTS);

        // Page Dimensions
        pageDimensions.add(ReportDimension.REPORTING_LABEL);
        // pageDimensions starts with REPORTING_LABEL, then repeats the basic dimensions in the
        // same order except FORMAT.
        pageDimensions.add(ReportDimension.CAMPAIGN_ID);
        pageDimensions.add(ReportDimension.CAMPAIGN_NAME);
        pageDimensions.add(ReportDimension.DATE);
        pageDimensions.add(ReportDimension.DATE_ACCOUNT);
        pageDimensions.add(ReportDimension.CREATIVE_ID);
        pageDimensions.add(ReportDimension.CREATIVE_NAME);
        pageDimensions.add(ReportDimension.PLACEMENT_ID);
        pageDimensions.add(ReportDimension.PLACEMENT_NAME);
        pageDimensions.add(ReportDimension.SUPPLIER_ID);
        pageDimensions.add(ReportDimension.SUPPLIER_NAME);
        pageDimensions.add(ReportDimension.PLATFORM);
        pageDimensions.add(ReportDimension.SDK);
        // Page Dimensions
        pageDimensions.add(ReportDimension.UNIT);
        pageDimensions.add(ReportDimension.PAGE_LOCAL_ID);
        pageDimensions.add(ReportDimension.PAGE_NAME);
        // Metrics
        engagementMetrics.add(ReportMetric.CUSTOM_EVENT_OCCURENCES);
        engagementMetrics.add(ReportMetric.WEBSITE_OPENS);
        engagementMetrics.add(ReportMetric.APP_STORE_OPENS);
        engagementMetrics.add(ReportMetric.VIDEO_PLAY_ATTEMPTS);
        engagementMetrics.add(ReportMetric.PHONE_CALLS);
        engagementMetrics.add(ReportMetric.FACEBOOK_SHARE_ATTEMPTS);
        engagementMetrics.add(ReportMetric.FACEBOOK_SHARE_SUCCESSES);
        engagementMetrics.add(ReportMetric.TWITTER_PROFILE_OPENS);
        engagementMetrics.add(ReportMetric.TWEET_ATTEMPTS);
        engagementMetrics.add(ReportMetric.FORM_SUBMISSION_ATTEMPTS);
        engagementMetrics.add(ReportMetric.FORM_SUBMISSION_SUCCESSES);
        engagementMetrics.add(ReportMetric.PIN_ON_PINTEREST);
        engagementMetrics.add(ReportMetric.TWITTER_SHARE_ATTEMPTS);
        engagementMetrics.add(ReportMetric.WHATSAPP_SHARE_ATTEMPTS);

        // Account Dimensions
        accountDimensions.add(ReportDimension.CAMPAIGN_ID);
        // accountDimensions holds 11 entries: the basic ones without PLATFORM and SDK, with the
        // supplier pair moved ahead of FORMAT and the placement pair.
        accountDimensions.add(ReportDimension.CAMPAIGN_NAME);
        accountDimensions.add(ReportDimension.DATE);
        accountDimensions.add(ReportDimension.DATE_ACCOUNT);
        accountDimensions.add(ReportDimension.CREATIVE_ID);
        accountDimensions.add(ReportDimension.CREATIVE_NAME);
        accountDimensions.add(ReportDimension.SUPPLIER_ID);
        accountDimensions.add(ReportDimension.SUPPLIER_NAME);
        accountDimensions.add(ReportDimension.FORMAT);
        accountDimensions.add(ReportDimension.PLACEMENT_ID);
        accountDimensions.add(ReportDimension.PLACEMENT_NAME);
        // Metrics
        conversionMetrics.add(ReportMetric.ATTRIBUTED_CONVERSIONS);
        // WEBSITE_OPENS here is the same metric that engagementMetrics lists.
        conversionMetrics.add(ReportMetric.WEBSITE_OPENS);
        conversionMetrics.add(ReportMetric.CONVERSION_RATE);
    }
}
