package com.quarelia.dm._legacy;

import com.criteo.advertising.API.v201010.ReportType;

/**
 * What a report is broken down by: campaign or category, each with the Criteo report type that asks for it.
 */
public enum ReportTarget {
	CAMPAIGN(ReportType.Campaign),
	CATEGORY(ReportType.Category);

	/** The Criteo report type of this breakdown. */
	public final ReportType internalType;

	ReportTarget(ReportType internalType) {
		this.internalType = internalType;
	}
}
