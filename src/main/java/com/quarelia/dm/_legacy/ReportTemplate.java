package com.quarelia.dm._legacy;

/** The template that a campaign report is made from (CampaignReport's reportTemplate, picked in ReportSourceEditorPanel). */
public enum ReportTemplate {
	CAMPAIGN_REPORT
}
