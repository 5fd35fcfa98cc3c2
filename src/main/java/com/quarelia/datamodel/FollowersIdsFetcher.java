package com.quarelia.datamodel;

import java.text.ParseException;

import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Fetches the follower ids of a user given by screen name or id.
 */
public class FollowersIdsFetcher extends UserLookupFetcher<TwitterFollowersFriendsReportOptions> {

	public FollowersIdsFetcher(TwitterFollowersFriendsReportOptions params, ExecutionContext2 context) {
		super(params, context);
	}

	@Override
	protected IDs fetchIds(final String user, final long cursor, final Twitter tc) throws TwitterException {
		// Attempt to see if input is an ID
		Long possibleId = null;
		try {
			possibleId = NumberParser.parseLong(user, com.quarelia.util.FormatSettings.ALTERNATE.locale, null);
		} catch (ParseException e) {
			// not an id, treated as a screen name
		}

		if (possibleId != null) {
			return tc.getFollowersIDs(possibleId, cursor, 5000);
		}
		return tc.getFollowersIDs(user, cursor, 5000);
	}

	@Override
	public AbstractReportHandler getDescriptor() {
		return UserInfoReport.INSTANCE;
	}
}
