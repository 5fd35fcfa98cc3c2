package com.quarelia.datamodel;

/**
 * The report that a new Twitter block starts with (see TwitterOptions): the popular-tweets search.
 */
public class TwitterReportOptions extends TwitterSearchStatusesReportOptions {

	public TwitterReportOptions() {
	}
}
