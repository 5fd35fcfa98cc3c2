package com.quarelia.datamodel;

import java.util.Locale;

/**
 * An AdWords report type as the report type choices show it ({@link AdWordsReportTypeSource}): looked up by the name of
 * the API's report type, shown under that name in words (CAMPAIGN_PERFORMANCE_REPORT: "Campaign performance report").
 */
public final class AbstractDataset {

	public final String name;

	public final String displayName;

	private AbstractDataset(String name) {
		this.name = name;
		final String words = name.replace('_', ' ').toLowerCase(Locale.ROOT);
		this.displayName = words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}

	/** The report type of the given API name. */
	public static AbstractDataset valueOf(String name) {
		return new AbstractDataset(name);
	}
}
