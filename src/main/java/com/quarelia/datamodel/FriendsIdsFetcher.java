package com.quarelia.datamodel;

import java.text.ParseException;

import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Fetches the ids of the accounts that a user given by screen name or id follows (the friends twin of
 * {@link FollowersIdsFetcher}, which {@link UserInfoReport} makes for the other relation).
 */
public class FriendsIdsFetcher extends UserLookupFetcher<TwitterFollowersFriendsReportOptions> {

	public FriendsIdsFetcher(TwitterFollowersFriendsReportOptions params, ExecutionContext2 context) {
		super(params, context);
	}

	@Override
	protected IDs fetchIds(final String user, final long cursor, final Twitter tc) throws TwitterException {
		Long possibleId = null;
		try {
			possibleId = NumberParser.parseLong(user, com.quarelia.util.FormatSettings.ALTERNATE.locale, null);
		} catch (ParseException e) {
			// not an id, treated as a screen name
		}

		if (possibleId != null) {
			return tc.getFriendsIDs(possibleId, cursor, 5000);
		}
		return tc.getFriendsIDs(user, cursor, 5000);
	}

	@Override
	public AbstractReportHandler getDescriptor() {
		return UserInfoReport.INSTANCE;
	}
}
