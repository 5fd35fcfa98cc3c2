/*
 * Fetches retweets through a twitter4j Twitter client as a non-cacheable TypedTask.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.StateFlags;
import com.quarelia.util.TypedTask;

import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;

class RetweetsFetchTask extends TypedTask<ResponseList<Status>> {
		
		final TweetFetcher2 owner;
		final Twitter twitter;
		final String userId;
		
		RetweetsFetchTask(final TweetFetcher2 owner, final String primaryKey, final Twitter twitter, final String userId) {
			super(primaryKey);
			final boolean paused = TweetFetcher2.isPaused();
			this.owner = owner;
			this.twitter = twitter;
			this.userId = userId;
			if (StateFlags.getFlags() == null)
				TweetFetcher2.setPaused(!paused);
		}
		
		@Override
		protected boolean isCacheable() {
			return false;
		}
		
		@Override
		protected ResponseList<Status> compute() throws Exception {
			// userId is parsed with Long.valueOf, so a non-numeric value throws
			// NumberFormatException before any request is made; the id is passed to
			// Twitter.getRetweets, whose result list is returned as is.
			return this.twitter.getRetweets(Long.valueOf(this.userId));
		}
		
	}
