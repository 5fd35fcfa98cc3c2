package com.quarelia.datamodel;

/**
 * Marks a model that can stand as the source of a campaign report ({@link CampaignReportSource}); the report reads it
 * through the other types that source joins, so no member is declared here.
 */
public interface ReportCapability {
}
