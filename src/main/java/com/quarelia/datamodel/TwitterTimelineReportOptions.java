package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * A report type of a Twitter block (see {@link TwitterOptions#reportOptions}): the tweets of the timelines of the given accounts, read by account as
 * {@link TwitterTweetsByAccountReportOptions} (its handler is the user timeline report, {@link TaskProcessor}).
 */
public class TwitterTimelineReportOptions extends TwitterTweetsByAccountReportOptions {

	public TwitterTimelineReportOptions() {
	}

	public TwitterTimelineReportOptions(TwitterTimelineReportOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
	}

	@Override
	public Bean copy() {
		return new TwitterTimelineReportOptions(this, null);
	}
}
