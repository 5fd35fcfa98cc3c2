package com.quarelia.dm;

import java.util.ArrayList;

/**
 * The Twitter fields that new tweet-stream options select ({@link TwitterStatusStreamReportOptions#fields}). The
 * field keys of the stream are the Twitter service's own (the "twitterTweetStreamFields" choice list); none is
 * selected until the user picks them.
 */
public enum TwitterStreamingFields {
	DEFAULT_MIN_REQUEST_PROCESSING_POOL;

	public ArrayList<String> defaultFields() {
		return new ArrayList<String>();
	}
}
