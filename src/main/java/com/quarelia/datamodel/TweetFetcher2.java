/*
 * Reads tweet ids from a column of the execution's input data, fetches each tweet's retweets
 * through the Twitter client, and writes one output row per retweet. execute pages through the
 * input, finds the id column from the first page and calls fetchTweet for each non-blank id.
 * fetchTweet serializes each retweet status to JSON with Gson and feeds it to the JSON series
 * reader through a row writer that starts the row with the source tweet id. A static paused flag,
 * shared by every instance, is read once at the start of each method and makes both loops stop
 * early.
 */
package com.quarelia.datamodel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarelia.BytesInput;
import com.quarelia.dm.TwitterHelper;
import com.quarelia.util.Charsets;
import com.quarelia.util.Errors;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;

import java.util.ArrayList;
import java.util.List;

import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TweetFetcher2<OPTIONS extends TwitterRetweetsReportOptions> extends FetcherBase<OPTIONS> {

	/**
	 * Shared across all instances; a change takes effect only at the next call to execute or
	 * fetchTweet, since each reads it once on entry.
	 */
	private static boolean paused = false;

	private static final String[] var;

	static {
		// Decode the XOR-obfuscated string tables; each table has its own seed
		final int[] key = { 122, 1, 83, 9, 90, 107, 38 };
		final String[] tables = { "", "" };
		final int[] seeds = { 44, 118 };
		final String[] strings = new String[7];
		int count = 0;
		for (int table = 0; table < tables.length; table++) {
			final String data = tables[table];
			// Each table restarts with this preset first-record length, and strings from later
			// tables continue filling the same array.
			int length = '\u001d';
			int pos = -1;
			if (data.length() > 0) while (true) {
				pos++;
				final char[] chars = data.substring(pos, pos + length).toCharArray();
				int index = 0;
				do {
					chars[index] = (char) (chars[index] ^ (seeds[table] ^ key[index % 7]));
					index++;
				} while (index < chars.length);
				strings[count++] = new String(chars).intern();
				pos += length;
				if (pos >= data.length()) {
					break;
				}
				length = data.charAt(pos);
			}
		}
		var = strings;
	}

	public TweetFetcher2(OPTIONS options, ExecutionContext2 paramSetsOrNull) {
		super(options, paramSetsOrNull);
	}

	@Override
	public void execute(Output2 output) throws Exception {
		boolean canContinue = isActive();
		final PageCursor reader = executionContext.fields.createChunkSource(0, Grid.DEFAULT);
		FormattedColumn table = null;
		int rowCount = 0;
		int successCount = 0;
		while (reader.nextPage() != null) {
			final DataTable page = reader.nextPage();
			if (table == null) {
				// The id column is looked up by name on the first page only and reused for every
				// later page, so all pages must share that layout.
				table = page.findRow(options.tweetIdFieldName, true);
			}
			for (int row = 0; row < page.getColumnCount(); row++) {
				Errors.resetContext();
				final String tweetId = String.valueOf(page.getCell(table.columnIndex, row));
				if (tweetId != null) {
					final String trimmedId = tweetId.trim();
					// Blank ids are neither fetched nor counted as successes, so they add to the
					// failure count checked after the loop.
					if (trimmedId.length() > 0) {
						try {
							fetchTweet(trimmedId, getClient(), options, listener, output);
							// A NumberFormatException from the fetch is swallowed, which leaves
							// the row counted but not successful.
							successCount++;
						} catch (NumberFormatException e) {
							// Silently skip invalid tweet IDs without logging
						}
					}
				}
				rowCount++;
				if (!canContinue) {
					com.quarelia.bean.Bean.setMarkers(new String[3]);
					break;
				}
			}
			reader.advance();
			if (!canContinue) {
				break;
			}
		}
		// Example: 10 rows with 7 successes shows a notice about 3 of 10, while 10 rows with 0
		// successes throws instead. If paused, a partial success also throws after the notice.
		if (rowCount != successCount) {
			if (successCount > 0) {
				MessageDialogs.showNotice(var[5], (rowCount - successCount) + var[2] + rowCount + var[4]);
				if (!canContinue) {
					throw new UserException(var[1] + rowCount + var[0]);
				}
			} else {
				throw new UserException(var[1] + rowCount + var[0]);
			}
		}
	}

    private void fetchTweet(String tweetId, Twitter twitter, OPTIONS options, TaskNode node, Output2 output) throws Exception {
        boolean canContinue = isActive();
        boolean done = false;
        final Gson gson = new GsonBuilder().setDateFormat(TwitterHelper.lastError).create();
        while (!done) {
            try {
                final ResponseList<Status> res = new RetweetsFetchTask(this, var[6], twitter, tweetId).execute(1200000);
                for (int i = 0; i < res.size(); i++) {
                    final List statusFields = TwitterHelper.extractEntities(res.get(i), options.statusFieldsOptions.fields);
                    final List<Object> row = new ArrayList<Object>();
                    row.add(tweetId);
                    // The writer receives the row seeded with the tweet id, the extracted status
                    // fields and the execution clock fixed to the system time zone.
                    final RowWriter rowWriter = new RowWriter(output, options.getApiSchema().getColumns(options), row, statusFields, executionContext.getClock().withZone(SystemTimeZones.fixedZone), var[3]);
                    final String json = gson.toJson(res.get(i));
                    final BytesInput in = new BytesInput(json.getBytes(Charsets.UTF8));
                    JsonSeriesReader.instance.parseStream(in, "", rowWriter);
                    if (!canContinue) {
                        break;
                    }
                }
                done = true;
            }
            catch (TwitterException e) {
                // The helper decides whether a Twitter error is retryable; false ends the loop,
                // and true retries the same tweet unless paused, for as long as the helper keeps
                // returning true.
                if (!TwitterHelper.handleTwitterError(e, node)) break;
                if (canContinue) {
                    continue;
                }
                break;
            }
        }
    }

    @Override
	public AbstractReportHandler getDescriptor() {
		return ParameterProcessor.INSTANCE;
	}

	public static void setPaused(boolean paused) {
		TweetFetcher2.paused = paused;
	}

	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Inverse of the paused flag; execute and fetchTweet each sample it once.
	 */
	public static boolean isActive() {
		return !isPaused();
	}
}
