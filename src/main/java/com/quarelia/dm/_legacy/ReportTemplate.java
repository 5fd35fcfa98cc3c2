package com.quarelia.dm._legacy;

/** The template that a campaign report is made from (CampaignReport's reportTemplate, picked in ReportSourceEditorPanel). */
public enum ReportTemplate {
	CAMPAIGN_REPORT;

	/** The name the export command takes for the template (ClassicBlock.requestToken). */
	public final String internalName = name();
}
