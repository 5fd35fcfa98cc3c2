/*
 * Task that, when computed, fetches one page of a user's timeline through twitter4j and returns
 * the raw ResponseList. The given Paging selects the page, and isCacheable reports false.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TypedTask;
import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;

class TimelineFetch extends TypedTask<ResponseList<Status>> {

	private final String userName;
	private final Twitter twitter;
	private final Paging paging;
	
	TimelineFetch (String kind, Twitter twitter, String userName, Paging paging) {
		super(kind);
		this.twitter=twitter;
		this.userName = userName;
		this.paging=paging;
	}
	
	@Override
	protected ResponseList<Status> compute() throws Exception {
		return twitter.getUserTimeline(userName, paging);
	}
	
	@Override
	protected boolean isCacheable() {
		return false;
	}
	
	
	
}
