/*
 * Pages through the ids that the subclass's fetchIds returns for each account and writes either
 * one row per id or, when user information is requested, full user records. processQuery drives
 * the cursor paging and hands each page to fetchIdPage, which groups ids into batches for
 * fetchUserBatch. That method looks the users up, turns each into JSON and parses it back through
 * JsonSeriesReader into a RowWriter. A static test-mode flag shared by all instances makes the id
 * and user loops stop after their first item and turns off retrying a failed batch.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TwitterHelper;

import com.google.common.primitives.Longs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarelia.BytesInput;
import com.quarelia.util.Charsets;
import com.quarelia.util.Errors;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public abstract class UserLookupFetcher<OPTIONS extends TwitterFollowersFriendsReportOptions> extends TwitterBatchTask<OPTIONS> {

	private static boolean testMode;

	private static final String lookupKey;

	static {
		if (!isLive()) setTestMode(true);
		// each character is XORed with 40 and a key that repeats every 7 characters
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 115;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 50;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 44;
					break;
				default:
					mask = 25;
					break;
			}
			chars[i] = (char) (chars[i] ^ (40 ^ mask));
			i++;
		} while (i < chars.length);
		// The interned string is handed to every RowWriter built in fetchUserBatch.
		lookupKey = new String(chars).intern();
	}

	public UserLookupFetcher(final OPTIONS options, final ExecutionContext2 si) {
		super(options, si);
	}

	@Override
	protected void processQuery(Twitter twitter, String currentAccount, String nextQuery, Output2 v, final OPTIONS options, TaskNode taskNode) throws Exception {
		// A cursor of -1 asks for the first page, and a next cursor of 0 ends paging.
		long cursor = -1;
		List<Long> ids = new ArrayList<>();
		int currentUserCount = 0;
		do try {
			Errors.resetContext();
			IDs followerIDs = fetchIds(currentAccount, cursor, twitter);
			currentUserCount = fetchIdPage(twitter, v, ids, followerIDs, currentUserCount, currentAccount, options, taskNode);
			// every id of the page has been looked up already
			ids.clear();
			cursor = followerIDs.getNextCursor();
		} catch (TwitterException e) {
			// When the error is handled, the cursor is unchanged, so the same page is fetched
			// again.
			if (!TwitterHelper.handleTwitterError(e, taskNode)) return;
		} while (cursor != 0 && !reachedLimit(currentUserCount, options.maxCountPerAccount));
	}

	private void fetchUserBatch(Twitter twitter, Output2 v, List<Long> ids, String currentAccount, OPTIONS options, TaskNode taskNode) throws Exception {
		boolean multipleIterations = isLive();
		Gson gson = new GsonBuilder().setDateFormat(TwitterHelper.lastError).create();
		boolean fetched = false;
		// With no ids the loop does nothing. A handled error in live mode repeats the lookup for
		// the whole batch.
		while (!fetched && !ids.isEmpty()) {
			try {
				for (User user : TwitterHelper.lookupUsers(twitter, Longs.toArray(ids))) {
					List<String> entities = TwitterHelper.extractEntities(user.getStatus(), options.fields);
					List<String> columnNames = buildKeyList(currentAccount, options);
					RowWriter writer = new RowWriter(v, options.getApiSchema().getColumns(options), columnNames ,entities , com.quarelia.util.FormatSettings.current().withZone(SystemTimeZones.fixedZone), lookupKey);
					String json = gson.toJson(user);
					BytesInput in = new BytesInput(json.getBytes(Charsets.UTF8));
					JsonSeriesReader.instance.parseStream(in, "", writer);
					// In test mode only the first returned user is written.
					if (!multipleIterations) break;
				}
				fetched = true;
			} catch (TwitterException e) {
				// the lookup is retried only when the error was handled
				if (!TwitterHelper.handleTwitterError(e, taskNode) || !multipleIterations) return;
			}
		}
	}

	private int fetchIdPage(Twitter twitter, Output2 v, List<Long> ids, IDs followerIDs, int currentUserCount, String currentAccount, OPTIONS options, TaskNode taskNode) throws Exception {
		boolean multipleIterations = isLive();
		if (options.includeUserInformation) {
			for (int i = 0; i < followerIDs.getIDs().length; i++) {
				try {
					if (reachedLimit(currentUserCount, options.maxCountPerAccount)) break;
					// The check runs before adding, so a full batch is flushed only when the next
					// id arrives. For example, a live page of 250 ids with no limit gives batches
					// of 100 and 100, then 50 from the final flush, and the count grows by 250.
					if (ids.size() == 100) {
						fetchUserBatch(twitter, v, ids, currentAccount, options, taskNode);
						ids = new ArrayList<>();
					}
					ids.add(followerIDs.getIDs()[i]);
					currentUserCount++;
					if (!multipleIterations) break;
				} catch (Exception e) {
					// unwrap returns the same exception, so it is rethrown unchanged.
					throw unwrap(e);
				}
			}
			fetchUserBatch(twitter, v, ids, currentAccount, options, taskNode);
			ids = new ArrayList<>();
			// In test mode the method goes on past here and also writes plain id rows.
			if (multipleIterations) return currentUserCount;
		}
		// Plain mode writes one [account, id] row per id until the limit.
		for (int i = 0; i < followerIDs.getIDs().length; i++) {
			if (reachedLimit(currentUserCount, options.maxCountPerAccount)) break;
			List<String> row = new ArrayList<>();
			row.addAll(Arrays.asList(currentAccount, String.valueOf(followerIDs.getIDs()[i])));
			v.addRow(row);
			currentUserCount++;
			if (!multipleIterations) break;
		}
		return currentUserCount;
	}

	private List buildKeyList(String currentAccount, OPTIONS options) {
		List<String> columnNames = new ArrayList<>();
		columnNames.add(currentAccount);
		return columnNames;
	}

	/**
	 * A null maximum means no limit. With a maximum of 5, a count of 5 stops paging.
	 */
	private static boolean reachedLimit(int currentUserCount, Integer maxAccounts) {
		return maxAccounts != null && currentUserCount >= maxAccounts;
	}

	protected abstract IDs fetchIds(String currentAccount, long cursor, Twitter twitter) throws TwitterException;

	@Override
	protected boolean isListMode() {
		return options.userSelectionOptions.useUpstreamBlock;
	}

	@Override
	protected String getPrimaryQuery() {
		return options.userSelectionOptions.userKeyFieldName;
	}

	@Override
	protected List<String> getQueryList() {
		return options.userSelectionOptions.userKeys;
	}

	/**
	 * The flag is static, so setting it affects every instance and the live checks in each method.
	 */
	public static void setTestMode(boolean testMode) {
		UserLookupFetcher.testMode = testMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isLive() {
		return !isTestMode();
	}

	private static Exception unwrap(Exception e) {
		return e;
	}

}
