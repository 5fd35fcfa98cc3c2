/*
 * Receives tweets from a Twitter stream through twitter4j's StatusListener callbacks and writes
 * each one as a row. onStatus serialises the Status to JSON with Gson and feeds it through
 * JsonSeriesReader into a RowWriter that maps it onto the given columns, with the requested entity
 * fields extracted alongside. Errors from a tweet or from the stream are reported quietly and not
 * rethrown. Deletion, track-limit, scrub-geo and stall notices are ignored.
 */
package com.quarelia.datamodel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarelia.dm.TwitterHelper;
import com.quarelia.util.Charsets;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MarkableInputStream;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import twitter4j.StallWarning;
import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.StatusListener;

/**
 * Writes each tweet that a Twitter stream delivers ({@link TweetStreamer}) as a row of the output: its fields read
 * as the search report's columns, with the requested entity fields after them, as the other Twitter readers do.
 */
class TweetListener implements StatusListener {

	private final List<String> fields;
	private final List<NamedSource> columns;
	private final Output2 sink;
	private final FormatSettings format;
	/**
	 * One Gson is reused for every tweet, with its date pattern taken from
	 * TwitterHelper.lastError.
	 */
	private final Gson gson = new GsonBuilder().setDateFormat(TwitterHelper.lastError).create();

	TweetListener(List<String> fields, List<NamedSource> columns, Output2 sink, FormatSettings format) {
		this.fields = fields;
		this.columns = columns;
		this.sink = sink;
		this.format = format;
	}

	@Override
	public void onStatus(Status status) {
		try {
			final List entities = TwitterHelper.extractEntities(status, fields);
			// A new RowWriter per tweet carries that tweet's entities. Unlike the search reader,
			// it gets null instead of a search text for the row key.
			final RowWriter rowWriter = new RowWriter(sink, columns, new ArrayList<>(), entities, format, null);
			final String json = gson.toJson(status);
			// The JSON is turned back into UTF-8 bytes so that the row's fields come from the same
			// JSON reader and column mapping that the search reader uses.
			JsonSeriesReader.instance.parseStream(new MarkableInputStream(new ByteArrayInputStream(json.getBytes(Charsets.UTF8))), "", rowWriter);
		} catch (Exception e) {
			// The catch keeps one failing tweet from ending the callback with an exception.
			ErrorReporter3.reportQuietly(e);
		}
	}

	@Override
	public void onException(Exception e) {
		ErrorReporter3.reportQuietly(e);
	}

	@Override
	public void onDeletionNotice(StatusDeletionNotice notice) {
	}

	@Override
	public void onTrackLimitationNotice(int numberOfLimitedStatuses) {
	}

	@Override
	public void onScrubGeo(long userId, long upToStatusId) {
	}

	@Override
	public void onStallWarning(StallWarning warning) {
	}
}
