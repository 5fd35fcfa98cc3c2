/*
 * Captures a live status stream filtered by user ids and search terms, with a TweetListener
 * writing statuses to the sink. execute registers the listener and applies a FilterQuery built
 * from collectUserIds and the search strings. It then starts an updater thread that reports
 * progress each second and closes the session when the capture time is over. closeSession cancels
 * that thread before the base close. release shows a notice listing up to five user keys that were
 * not numeric ids.
 */
package com.quarelia.datamodel;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import twitter4j.FilterQuery;
import twitter4j.TwitterStream;

import com.quarelia.bean.Bean;
import com.quarelia.dm.TwitterStatusStreamReportOptions;
import com.quarelia.util.ContextException;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.TrackedThread;
import com.quarelia.util.WrappedException;

/** Accesses the twitter data receiving the stream using a twitter event listener. */
public class TweetStreamer<OPTIONS extends TwitterStatusStreamReportOptions> extends TwitterStreamTask<OPTIONS>
{
	public TweetStreamer(OPTIONS options, ExecutionContext2 factory) {
		super(options, factory);
	}


	@Override
	public AbstractReportHandler getDescriptor() {
		return SearchReport.INSTANCE;
	}
	

	@Override
	public void execute(TwitterOAuthConnection oauthConnection, OPTIONS options, Output2 sink, TaskNode callerTN) throws Exception
	{

		// initialise and add listener		
		TweetListener listener = new TweetListener(options.fields, options.getApiSchema().getColumns(options), sink, factory.getClock().withZone(SystemTimeZones.fixedZone));
		boolean skipValidation = SearchReport.isSkipValidation();
		// The FilterQuery gets a count of 0, the collected user ids and the search strings as
		// track terms.
		FilterQuery filterQuery = new FilterQuery(0, collectUserIds(), options.searchString.toArray(new String[options.searchString.size()]));
		// The listener is added before filter is called, so it is in place when filtering starts.
		getService().addListener(listener);
		getService().filter(filterQuery);

		// startup terminate-check thread
		int secondsDuration = options.captureDuration.infinite ? 0 : options.captureDuration.getSeconds();
		
		if (skipValidation) {
			// Both branches create the same updater; the skip-validation branch also passes Bean a
			// three-element array of null strings.
			updater = createUpdater(secondsDuration, options.captureDuration.infinite);
			Bean.setValues(new String[3]);
		}
		else {
			updater = createUpdater(secondsDuration, options.captureDuration.infinite);
		}
	}

	
	@Override
	public void closeSession() {
		// updater is null when the capture is finite with no positive duration, so the check
		// guards against cancelling nothing.
		if (updater != null) {
			updater.cancel();
		}
		super.closeSession();
	}
	

	@Override
	public void release() throws ContextException {
		// collectUserIds caps unresolvedUsers at five, so this notice lists at most five keys,
		// joined by a decoded separator.
		if (!unresolvedUsers.isEmpty()) {
			MessageDialogs.showNotice(strings[1], StringUtils.join(unresolvedUsers.toArray(new String[unresolvedUsers.size()]), strings[2]));
		}
	}


	private long[] collectUserIds() throws Exception {
		// This holds the result of isValidationEnabled. When false, only the first upstream row is
		// read and the configured user keys are added as well.
		boolean skipValidation = SearchReport.isValidationEnabled();
		long[] userIds;
		Set<Long> userSet = new HashSet<Long>();
		// Without an upstream block, each configured key is parsed with Long.valueOf. For example,
		// "123" adds 123L, while "bob" is recorded as unresolved if fewer than five are already
		// there. The HashSet drops duplicate ids.
		if (!options.userSelectionOptions.useUpstreamBlock) {

			for (String userIdString : options.userSelectionOptions.userKeys) {
				Long userIdLong = null;
				try {
					userIdLong = Long.valueOf(userIdString);
				}
				catch (NumberFormatException e) {
					if (unresolvedUsers.size() < 5) {
						unresolvedUsers.add(userIdString);
					}
				}
				if (userIdLong != null) {
					userSet.add(userIdLong);
				}
			}
		}
		else if (factory.getInput(0) != null) {
			// data mode: active
			// take users from the upstream input
			Position2 pos = Position2.atOrigin(Grid.ofVerified(5000));
			// One chunk is read from input 0, starting at the origin position.
			DataTable table = factory.fields.readChunk(0, pos);
			FormattedColumn columnSelection = null;
			if (columnSelection == null) {
				// The column is found by the configured user key field name and its index is used
				// for every cell read below.
				columnSelection = table.findRow(options.userSelectionOptions.userKeyFieldName, true);
			}
			for (int c=0; c < table.getColumnCount(); c++) {
				// String.valueOf never returns null, so an empty cell gives "null", which fails to
				// parse and is counted as unresolved.
				String idString = String.valueOf(table.getCell(columnSelection.columnIndex, c));
				if (idString != null) {
					Long idLong = null;
					try {
						idLong = Long.valueOf(idString);
					}
					catch (NumberFormatException e) {
						if (unresolvedUsers.size() < 5) {
							unresolvedUsers.add(idString);
						}
					}				
					if (idLong != null) {
						userSet.add(idLong);
					}
				}
				if (!skipValidation) {
					break;
				}
			}
			if (!skipValidation) {
				// also take the configured user keys
				options.userSelectionOptions.userKeys.forEach(idString -> {
					Long idLong = null;
					try {
						idLong = Long.valueOf(idString);
					}
					catch (NumberFormatException e) {
						if (unresolvedUsers.size() < 5) {
							unresolvedUsers.add(idString);
						}
					}				
					if (idLong != null) {
						userSet.add(idLong);
					}
				});
			}
		}
		// The set is unboxed to a long array, in HashSet iteration order, not input order.
		userIds = userSet.stream().mapToLong(Long::longValue).toArray();
		return userIds;
	}

	
	private TrackedThread createUpdater(final int durationSeconds, final boolean durationInfinite) throws WrappedException, Exception {
		// No thread is started for a finite capture of zero or negative seconds, and callers get
		// null.
		if (durationInfinite || durationSeconds > 0) {
			final long timeStarted = System.currentTimeMillis();
			final long targetTimeToClose = DateTimeUtil.addField(SystemTimeZones.fixedZone, timeStarted, 14, durationSeconds);
			// On interruption the task returns without closing. Otherwise it calls the base
			// closeSession directly, skipping this class's override, which would cancel this same
			// thread.
			Runnable terminateCheckTask = () -> {
				boolean skipValidation = SearchReport.isSkipValidation();
				// An infinite capture never leaves the loop except by interruption, because it
				// skips the progress update.
				while (durationInfinite || System.currentTimeMillis() <= targetTimeToClose) {
					ThreadUtil.sleep(1000);					// sleep for a second
					if (Thread.currentThread().isInterrupted()) {
						return;								//check for interruption  
					}
					if (durationInfinite) {
						continue;
					}
					// Progress is elapsed time over total time. For example, a 60-second capture
					// after 15 seconds gives 15000 / 60000 = 0.25.
					double progress = (double)(System.currentTimeMillis() - timeStarted) / (double)(targetTimeToClose - timeStarted);
					setProgress(progress);
					// With skip validation, the loop exits after the first progress update, so the
					// session closes after about one second.
					if (skipValidation) {
						break;
					}
				}
				// capture finished: close the session
				super.closeSession();
			};
			TrackedThread updater = new TrackedThread(terminateCheckTask, strings[0]);  // thread reporting progress and closing the session when done
			updater.start();
			return updater;
		}
		return null;
	}

	
	/** Users passed in that were unresolveable. */
	private Set<String> unresolvedUsers = new LinkedHashSet<String>();
	
	/** Thread reporting capture progress and closing the session when the capture duration ends. */
	private TrackedThread updater;

	private static final String[] strings = strings();

	private static String[] strings() {
		// Three slots are decoded: entry 0 names the updater thread, entry 1 is the notice title
		// and entry 2 joins unresolved keys.
		String[] decoded = new String[3];
		decode(decoded, 0, "", (char) 7, 19);
		return decoded;
	}

	/** Decodes the length-prefixed segments of an encoded string table into {@code out}. */
	private static void decode(String[] out, int index, String encoded, char segmentLength, int key) {
		// Segments are length-prefixed, except the first, whose length is the segmentLength
		// argument. Each char is XORed with key ^ mask, with mask cycling by position modulo 7.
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
						mask = 19;
						break;
					case 1:
						mask = 23;
						break;
					case 2:
						mask = 106;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 70;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 47;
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
