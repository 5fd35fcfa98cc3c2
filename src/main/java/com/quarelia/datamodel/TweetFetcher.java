/*
 * Pages through a user's timeline and writes each accepted status as rows to an output sink.
 * processQuery builds a 200-per-page Paging, bounded by a since-id when the secondary query
 * parses. It then loops: fetchUserTimeline gets one page by numeric id or by name, and
 * processStatuses filters each status and feeds its Gson JSON form to a row writer. Paging stops
 * on an empty page, on a status older than the since date, or when the error handler declines to
 * go on.
 */
package com.quarelia.datamodel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarelia.util.MarkableInputStream;
import com.quarelia.util.Charsets;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.GuardException;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import com.quarelia.dm.TwitterHelper;

public class TweetFetcher<OPTIONS extends TwitterTweetsByAccountReportOptions> extends TwitterBatchTask<OPTIONS>
{
	public TweetFetcher(OPTIONS options, ExecutionContext2 factory) {
		super(options, factory);
	}


	@Override
	public AbstractReportHandler getDescriptor() {
		return TaskProcessor.INSTANCE;
	}


	@Override
	protected void processQuery(final Twitter twitter, String query, String secondaryQuery, final Output2 sink, final OPTIONS options, TaskNode callerTN) throws Exception {
		Paging paging = null;
		
		if (secondaryQuery != null) {
			try {
				// A secondary query that does not parse is ignored and paging runs with no
				// since-id. For example, "12345" gives Paging(1, 200, 12345L).
				Long lastUpdate = NumberParser.parseLong(secondaryQuery, FormatSettings.ALTERNATE.locale, null);
				paging = new Paging(1, 200, lastUpdate);
			}
			catch (ParseException e) {
				// swallow
			}
		}
		if (paging == null) {
			paging = new Paging(1, 200);
		}

		ResponseList<Status> result = null;
		// The loop keeps going while result is null, meaning no page fetched yet, or while the
		// last page had statuses.
		do {
			// The error context is reset before each page attempt, so errors from one page do not
			// carry into the next.
			Errors.resetContext();
			try {
				result = fetchUserTimeline(query, twitter, paging);
				if (!processStatuses(result, sink, options)) {
					break;
				}
				// The page number advances only after a page succeeds. If handleTwitterError
				// returns true, the same page is retried, because result still holds the previous
				// page or null.
				paging.setPage(paging.getPage() + 1);
			} catch (TwitterException e) {
				if (!TwitterHelper.handleTwitterError(e, callerTN)) {
					break;
				}
			}
		}
		while (result == null || !result.isEmpty());
	}

	private static ResponseList<Status> fetchUserTimeline(String query, Twitter twitter, Paging paging) throws WrappedException, GuardException, TwitterException, Exception {
		ResponseList<Status> result = null;
		Long userId = null;
		try {
			// A query that parses as a long under the ALTERNATE locale goes to getUserTimeline by
			// id. Any other query fails the parse, leaves userId null and is fetched by name.
			userId = NumberParser.parseLong(query, FormatSettings.ALTERNATE.locale, null);
		}
		catch (ParseException e) {
			// swallow
		}
		if (userId != null) {
			result = twitter.getUserTimeline(userId, paging);
		}
		else {
			// not a numeric user id: fetch by name, waiting up to 20 minutes
			result = new TimelineFetch(strings[0], twitter, query, paging).get(20*60000);
		}
		return result;
	}

	private boolean processStatuses(ResponseList<Status> result, final Output2 sink, final OPTIONS options) throws Exception {
		final Gson gson = new GsonBuilder().setDateFormat(TwitterHelper.lastError).create();
		// When the state is 0, the reply and retweet filters are off and only the first status of
		// the page is converted.
		final int validationMode = TaskProcessor.getState();
		for (int i=0; i < result.size(); i++) {
			Status status = result.get(i); 
			// Returning false stops paging entirely in processQuery, rather than skipping just
			// this status.
			if (options.fetchSinceDate && status.getCreatedAt().before(options.sinceDate)) {
				return false;
			}
			final List<String> entities = TwitterHelper.extractEntities(status, options.statusFieldsOptions.fields);
			// The RowWriter is built for every status, before the filters run, so skipped statuses
			// still create one.
			RowWriter rowWriter = new RowWriter(sink, options.getApiSchema().getColumns(options), new ArrayList<>(), entities, factory.getClock().withZone(SystemTimeZones.fixedZone), strings[1]);

			// filter condition: include replies?
			if (!options.includeReplies && status.getInReplyToScreenName() != null && validationMode != 0) {
				continue;	// does not match, skip this status
			}
			// filter condition: include retweets?
			if (!options.includeRetweets && status.getRetweetedStatus() != null && validationMode != 0) {
				continue;	// does not match, skip this status
			}
			// The status is serialized to JSON and parsed back as UTF-8 bytes through
			// JsonSeriesReader, so rows come out the same way as for JSON input.
			String jsonStatus = gson.toJson(result.get(i));
			MarkableInputStream minput = new MarkableInputStream(new java.io.ByteArrayInputStream(jsonStatus.getBytes(Charsets.UTF8)));
			JsonSeriesReader.instance.parseStream(minput, "", rowWriter);
			// With state 0, the loop ends after one status and the method still returns true, so
			// paging continues.
			if (validationMode == 0) {
				break;
			}
		}
		return true;
	}


	@Override
	protected boolean isListMode() {
		// The upstream-block flag is returned as list mode. The accessors below expose the user
		// key field name, the fixed user key list and the since-id field name.
		return options.useUpstreamBlock;
	}

	@Override
	protected String getPrimaryQuery() {
		return options.userKeyFieldName;
	}

	@Override
	protected List<String> getQueryList() {
		return options.userKeys;
	}

	@Override
	protected String getSecondaryQuery() {
		return options.sinceTweetIdFieldName;
	}
	
	private static final String[] strings = strings();

	private static String[] strings() {
		// Two slots are decoded: entry 0 is passed to TimelineFetch and entry 1 to RowWriter.
		String[] decoded = new String[2];
		decode(decoded, 0, "", (char) 7, 45);
		return decoded;
	}

	/** Decodes the length-prefixed segments of an encoded string table into {@code out}. */
	private static void decode(String[] out, int index, String encoded, char segmentLength, int key) {
		// Segments are length-prefixed, except the first, whose length is the segmentLength
		// argument. Each char is XORed with key ^ mask, where mask cycles with position modulo 7.
		int length = encoded.length();
		int pos = -1;
		if (encoded.isEmpty()) return;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 76;
						break;
					case 1:
						mask = 48;
						break;
					case 2:
						mask = 86;
						break;
					case 3:
						mask = 86;
						break;
					case 4:
						mask = 19;
						break;
					case 5:
						mask = 15;
						break;
					default:
						mask = 62;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			out[index++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= length) {
				return;
			}
			segmentLength = encoded.charAt(pos);
		}
	}
}
