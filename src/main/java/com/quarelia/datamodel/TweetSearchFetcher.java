/*
 * Runs a Twitter search for each query and writes the matching tweets as rows, paging until no
 * page is left or maxCount rows are written. The overrides give the base batch task the options'
 * choices: whether to take queries from an upstream block, the search-text field name, and the
 * list of search strings. processQuery builds the Query with an optional language and until date
 * and fetches each page through a TwitterSearchTask. It skips retweets unless they are included
 * and writes each tweet through Gson JSON into a RowWriter keyed by the query.
 */
package com.quarelia.datamodel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarelia.util.Charsets;
import com.quarelia.util.MarkableInputStream;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import com.quarelia.dm.TwitterHelper;

/**
 * The reader of a tweet search report ({@link TweetReportHandler}): each search text (from the options' list, or from
 * the named column of the upstream block) is searched for, page by page, until the maximum count of tweets is
 * written; retweets are left out unless the options include them. Each row holds the search text as its key.
 */
public class TweetSearchFetcher<OPTIONS extends TwitterSearchStatusesReportOptions> extends TwitterBatchTask<OPTIONS> {

	public TweetSearchFetcher(OPTIONS options, ExecutionContext2 factory) {
		super(options, factory);
	}

	@Override
	public AbstractReportHandler getDescriptor() {
		return TweetReportHandler.INSTANCE;
	}

	@Override
	protected boolean isListMode() {
		return options.tweetsQuerySelectionOptions.useUpstreamBlock;
	}

	@Override
	protected String getPrimaryQuery() {
		return options.tweetsQuerySelectionOptions.searchTextFieldName;
	}

	@Override
	protected List<String> getQueryList() {
		return options.tweetsQuerySelectionOptions.searchString;
	}

	@Override
	protected void processQuery(final Twitter twitter, String query, String secondaryQuery, final Output2 sink, final OPTIONS options, TaskNode callerTN)
			throws Exception {
		final Gson gson = new GsonBuilder().setDateFormat(TwitterHelper.lastError).create();
		Query search = new Query(query);
		if (options.languageCode != null && !options.languageCode.isEmpty()) {
			search.setLang(options.languageCode);
		}
		if (options.untilDate != null) {
			// The until date is formatted as yyyy-MM-dd text in the JVM's default time zone.
			search.setUntil(new SimpleDateFormat("yyyy-MM-dd").format(options.untilDate));
		}
		search.setCount(TwitterHelper.PAGE_SIZE);
		int written = 0;
		// A null maxCount means no limit. The counter spans all pages of this query, so with
		// maxCount 150 and pages of 100 tweets, writing stops after 50 rows of the second page.
		while (search != null && (options.maxCount == null || written < options.maxCount)) {
			final QueryResult result;
			try {
				// Waits up to 20 * 60000 ms, which is twenty minutes, for one page.
				result = new TwitterSearchTask(query, twitter, search).get(20 * 60000);
			} catch (TwitterException e) {
				// If the error handler returns false, this query ends. Otherwise the loop asks
				// again for the same page, since search is unchanged.
				if (!TwitterHelper.handleTwitterError(e, callerTN)) {
					break;
				}
				continue;
			}
			for (Status status : result.getTweets()) {
				// This is also checked per tweet, so the rows of one page never push the count
				// past maxCount.
				if (options.maxCount != null && written >= options.maxCount) {
					break;
				}
				// Skipped retweets are not counted toward maxCount.
				if (!options.includeRetweets && status.getRetweetedStatus() != null) {
					continue;
				}
				final List<String> entities = TwitterHelper.extractEntities(status, options.statusFieldsOptions.fields);
				final RowWriter rowWriter = new RowWriter(sink, options.getApiSchema().getColumns(options), new ArrayList<>(), entities,
						factory.getClock().withZone(SystemTimeZones.fixedZone), query);
				final String json = gson.toJson(status);
				JsonSeriesReader.instance.parseStream(new MarkableInputStream(new ByteArrayInputStream(json.getBytes(Charsets.UTF8))), "", rowWriter);
				written++;
			}
			// nextQuery() returns the next page's query, or null after the last page, which ends
			// the loop.
			search = result.nextQuery();
		}
	}
}
