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
	UNIT;

	/** The field name that a report request asks for (the constant in lower camel case). */
	public final String name;

	ReportDimension() {
		this.name = fieldName(name());
	}

	public String getName() {
		return name;
	}

	/** REQUESTED_IMPRESSIONS -> requestedImpressions. */
	static String fieldName(final String constant) {
		final StringBuilder b = new StringBuilder(constant.length());
		boolean upper = false;
		for (final char c : constant.toCharArray()) {
			if (c == '_') {
				upper = true;
			} else {
				b.append(upper ? c : Character.toLowerCase(c));
				upper = false;
			}
		}
		return b.toString();
	}
}
