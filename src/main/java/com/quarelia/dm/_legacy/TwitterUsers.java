/*
 * Reads all friends or followers of a Twitter user by walking twitter4j's cursor pages into one
 * list. Both public methods call fetch and differ only in its flag; fetch loops until the next
 * cursor is zero and reports the running count after each page.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

import twitter4j.PagableResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

/**
 * Reads the friends (the users a user follows) or the followers of a Twitter user, page by page.
 */
public class TwitterUsers {

	/** Users per page, the most Twitter gives. */
	private static final int PAGE_SIZE = 200;

	public static List<User> fetchFriends(final TaskNode monitor, final Twitter twitter, final String userName) throws TwitterException {
		return fetch(monitor, twitter, userName, true);
	}

	public static List<User> fetchFollowers(final TaskNode monitor, final Twitter twitter, final String userName) throws TwitterException {
		return fetch(monitor, twitter, userName, false);
	}

	private static List<User> fetch(final TaskNode monitor, final Twitter twitter, final String userName, final boolean friends) throws TwitterException {
		final List<User> users = new ArrayList<User>();
		// A cursor of -1 asks Twitter for the first page.
		long cursor = -1;
		do {
			final PagableResponseList<User> page = friends ? twitter.getFriendsList(userName, cursor, PAGE_SIZE)
					: twitter.getFollowersList(userName, cursor, PAGE_SIZE);
			users.addAll(page);
			// The monitor may be null, which only skips the progress message.
			if (monitor != null) {
				monitor.setMessage(String.valueOf(users.size()));
			}
			// A next cursor of zero marks the last page and ends the loop.
			cursor = page.getNextCursor();
		} while (cursor != 0);
		return users;
	}
}
