package com.quarelia.dm._legacy;

import com.quarelia.util.TaskNode;

import java.util.Collections;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

/**
 * Reads the profile of one Twitter user, as the one row of a {@link TwitterUserQuery}.
 */
public class TwitterUserLoader {

	public static List<User> load(final TaskNode monitor, final Twitter twitter, final String userName) throws TwitterException {
		return Collections.singletonList(twitter.showUser(userName));
	}
}
