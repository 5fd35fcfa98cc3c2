package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * A report type of a Twitter block (see {@link TwitterOptions#reportOptions}): the tweets of the given accounts' lists, read by account as
 * {@link TwitterTweetsByAccountReportOptions} (its handler is the user timeline report, {@link TaskProcessor}).
 */
public class TwitterListReportOptions extends TwitterTweetsByAccountReportOptions {

	public TwitterListReportOptions() {
	}

	public TwitterListReportOptions(TwitterListReportOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
	}

	@Override
	public Bean copy() {
		return new TwitterListReportOptions(this, null);
	}
}
