package com.quarelia.datamodel;

/**
 * The timeframe of a Reddit article search ({@link RedditArticleReportOptions#searchTimeframe}): the articles of the
 * last hour, day, week, month or year, or of all time. The options' dropdown offers these values.
 */
public enum SearchTimeframe {
	HOUR,
	DAY,
	WEEK,
	MONTH,
	YEAR,
	ALL;

	/** The value the Reddit API takes for the timeframe (its "t" parameter). */
	public final String paramAndUrlValue = name().toLowerCase(java.util.Locale.ROOT);

	private static String flowKey;

	public static String flowKey() {
		return flowKey;
	}

	public static void setFlowKey(String key) {
		flowKey = key;
	}
}
