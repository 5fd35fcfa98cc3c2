/*
 * Turns tweets into rows of cells, resolves field names against FieldRegistry2's maps, checks
 * lookup requests, and reacts to Twitter API errors by waiting or throwing. extractEntities and
 * the field lookups only read FieldRegistry2. handleTwitterError and validateRequest build their
 * messages from the strings table, which the static initializer fills once at class load.
 * handleTwitterError returns false for errors it treats as ignorable, sleeps and returns true for
 * transient and rate-limit errors, and throws AppException for the rest. flowState is a three-int
 * array shared by reference through its getter and setter.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.BlockInput;
import com.quarelia.datamodel.NamedSource;
import com.quarelia.datamodel.RecordCounts;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

import com.quarelia.FieldMeta;
import com.quarelia.util.AppException;
import com.quarelia.util.GuardException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;
import twitter4j.GeoLocation;
import twitter4j.HashtagEntity;
import twitter4j.MediaEntity;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.SymbolEntity;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterResponse;
import twitter4j.URLEntity;
import twitter4j.User;
import twitter4j.UserMentionEntity;
import com.quarelia.datamodel.UserLookupTask;

public final class TwitterHelper {
	
	
	static {
		// Holds up to 11 decoded entries, written in order by count and then published as strings.
		final String[] decoded = new String[11];
		int count = 0;
		setFlowState(new int[3]);
		
		// two packed runs of length-prefixed entries, each run decoded with its own key
		String packed = "";
		int packedLength = packed.length();
		// Length of the first entry in the first run; each later length is read from the packed
		// text itself.
		char entryLength = '\u001d';
		// Starts at -1 because the loop increments before reading, so the first entry begins at
		// index 0 and each later entry begins one past its length character.
		int position = -1;
		int runKey = 97;
		boolean lastRun = false;
		
		// Trace: with entryLength 29, position goes from -1 to 0, chars 0 to 28 are decoded,
		// position becomes 29, the char at 29 gives the next length, and the next read starts at
		// 30.
		if (packed.length() > 0) while (true) {
			position++;
			final char[] chars = packed.substring(position, position + entryLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				// The masks repeat every seven characters, and each char is XORed with runKey ^
				// mask, so the decoding depends on both the run and the position.
				switch (j % 7) {
				case 0:
					mask = 39;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 19;
					break;
				case 5:
					mask = 107;
					break;
				default:
					mask = 101;
					break;
				}
				chars[j] = (char) (chars[j] ^ (runKey ^ mask));
				j++;
			} while (j < chars.length);
			// Interned, so equal entries share one instance.
			decoded[count++] = new String(chars).intern();
			
			position += entryLength;
			if (position < packedLength) {
				entryLength = packed.charAt(position);
				continue;
			}
			// Stops after the second run ends; otherwise the loop switches to the second run with
			// starting length 19 and key 54.
			if (lastRun)
				break;
			
			packed = "";
			packedLength = packed.length();
			entryLength = '\u0013';
			position = -1;
			runKey = 54;
			lastRun = true;
		}
		
		// strings is final and is assigned only here, before any method can read it.
		strings = decoded;
		lastError = "";
	}
	
	
	public static String lastError;
	public static final String EMPTY = "";

	/**
	 * DAILY_LIMIT works out to 5000 * 15 = 75000, and RETRY_MILLIS equals WINDOW_MILLIS, 18000.
	 */
	public final static int
		PAGE_SIZE = 100,
		LIST_LIMIT = 5000,
		DAILY_LIMIT = LIST_LIMIT * 15,
		WINDOW_MILLIS = 18000,
		SHORT_DELAY_MILLIS = 1500,
		RETRY_MILLIS = WINDOW_MILLIS,
		BATCH_LIMIT = 5000,
		
		RATE_LIMITED_CODE = 429,
		
		ERROR_CODE_A = 130,
		ERROR_CODE_B = 131,
		NO_ERROR_CODE = -1;
	
	private static final int WAIT_MINUTES = 30;
	
	/**
	 * Builds one row for a tweet, with one cell for each requested field in the fixed order coded
	 * below, not the order of fieldsToInclude. Multi-valued fields are comma-joined, and an empty
	 * collection gives null. Commons Lang join writes null elements as empty text, so two mentions
	 * where the second name is blank give "a,".
	 */
	public static List extractEntities(final Status status, final List<String> fieldsToInclude) {
		// return a list of cell values
		
		final List result = new ArrayList<>();
		
		if (null != status) {
			
			if (fieldsToInclude.contains(FieldRegistry2.MEDIA_URLS.name)) {
				List mediaLinks = new ArrayList<>();
				for (final MediaEntity mediaEntity : status.getMediaEntities())
					mediaLinks.add(StringUtils.trimToNull(mediaEntity.getMediaURLHttps()));
				result.add(!mediaLinks.isEmpty() ? StringUtils.join(mediaLinks, ',') : null);
			}
			
			if (fieldsToInclude.contains(FieldRegistry2.URL_EXPANDED.name)) {
				
				List expandeds = new ArrayList<>();
				for (final URLEntity urlEntity : status.getURLEntities())
					if (fieldsToInclude.contains(FieldRegistry2.URL_EXPANDED.name))
						expandeds.add(StringUtils.trimToNull(urlEntity.getExpandedURL()));
				result.add((fieldsToInclude.contains(FieldRegistry2.URL_EXPANDED.name) && !expandeds.isEmpty()) ? StringUtils.join(expandeds, ',') : null);
			}
			
			// The three mention fields share one pass over the mentions, and their cells are added
			// as ids, then screen names, then names.
			if (fieldsToInclude.contains(FieldRegistry2.USER_MENTION_IDS.name) || fieldsToInclude.contains(FieldRegistry2.USER_MENTION_SCREEN_NAMES.name) || fieldsToInclude.contains(FieldRegistry2.USER_MENTION_NAMES.name)) {
				
				List ids = new ArrayList<>();
				List screenNames = new ArrayList<>();
				List names = new ArrayList<>();
				
				for (UserMentionEntity userMention : status.getUserMentionEntities()) {
					if (fieldsToInclude.contains(FieldRegistry2.USER_MENTION_IDS.name))
						ids.add(String.valueOf(userMention.getId()));
					if (fieldsToInclude.contains(FieldRegistry2.USER_MENTION_SCREEN_NAMES.name))
						screenNames.add(StringUtils.trimToNull(userMention.getScreenName()));
					if (fieldsToInclude.contains(FieldRegistry2.USER_MENTION_NAMES.name))
						names.add(StringUtils.trimToNull(userMention.getName()));
				}
				
				if (fieldsToInclude.contains(FieldRegistry2.USER_MENTION_IDS.name))
					result.add(!ids.isEmpty() ? StringUtils.join(ids, ',') : null);
				if (fieldsToInclude.contains(FieldRegistry2.USER_MENTION_SCREEN_NAMES.name))
					result.add(!screenNames.isEmpty() ? StringUtils.join(screenNames, ',') : null);
				if (fieldsToInclude.contains(FieldRegistry2.USER_MENTION_NAMES.name))
					result.add(!names.isEmpty() ? StringUtils.join(names, ',') : null);
			}
			
			if (fieldsToInclude.contains(FieldRegistry2.HASHTAGS.name)) {
				List hashtags = new ArrayList<>();
				for (final HashtagEntity hashtagEntity : status.getHashtagEntities())
					hashtags.add(StringUtils.trimToNull(hashtagEntity.getText()));
				result.add(!hashtags.isEmpty() ? StringUtils.join(hashtags, ',') : null);
			}
			
			if (fieldsToInclude.contains(FieldRegistry2.SYMBOLS.name)) {
				List symbols = new ArrayList<>();
				for (final SymbolEntity symbolEntity : status.getSymbolEntities())
					symbols.add(StringUtils.trimToNull(symbolEntity.getText()));
				result.add(!symbols.isEmpty() ? StringUtils.join(symbols, ',') : null);
			}
			
			// MEDIA_URLS_ALT uses same source as MEDIA_URLS
			if (fieldsToInclude.contains(FieldRegistry2.MEDIA_URLS_ALT.name)) {
				List mediaLinks2 = new ArrayList<>();
				for (final MediaEntity mediaEntity : status.getMediaEntities())
					mediaLinks2.add(StringUtils.trimToNull(mediaEntity.getMediaURLHttps()));
				result.add(!mediaLinks2.isEmpty() ? StringUtils.join(mediaLinks2, ',') : null);
			}
			
			final GeoLocation location = status.getGeoLocation();
			
			// The cell holds the Double latitude when the tweet has a location, else null;
			// longitude below works the same way.
			if (fieldsToInclude.contains(FieldRegistry2.LATITUDE.name))
				result.add((null != location && StringUtils.isNotBlank(String.valueOf(location.getLatitude()))) ? location.getLatitude() : null);
			if (fieldsToInclude.contains(FieldRegistry2.LONGITUDE.name))
				result.add((null != location && StringUtils.isNotBlank(String.valueOf(location.getLongitude()))) ? location.getLongitude() : null);
			
			if (fieldsToInclude.contains(FieldRegistry2.RETWEET_URLS.name)) {
				List urls = new ArrayList<>();
				// Takes expanded URLs from the retweeted tweet, not from this one, so a tweet that
				// is not a retweet gives null.
				final Status retweetedStatus = status.getRetweetedStatus();
				if (null != retweetedStatus)
					for (final URLEntity urlEntity : retweetedStatus.getURLEntities())
						if (fieldsToInclude.contains(FieldRegistry2.RETWEET_URLS.name))
							urls.add(StringUtils.trimToNull(urlEntity.getExpandedURL()));
				result.add((fieldsToInclude.contains(FieldRegistry2.RETWEET_URLS.name) && !urls.isEmpty()) ? StringUtils.join(urls, ',') : null);
			}
			
		} else {
			
			// no status: an empty cell for each requested registry field
			FieldRegistry2.getAllFields().keySet().forEach(fieldKey -> {
				// Adds one null for each registry key found in fieldsToInclude; requested names
				// missing from the registry add nothing.
				if (fieldsToInclude.contains(fieldKey)) 
					result.add(null);
			});
		}
		
		return result;
	}
	
	/**
	 * Resolves each name to its FieldMeta, checking the base map, then the optional map (unless
	 * skipOptional), then the secondary map, then the full registry. The first match wins, and
	 * names with no match are dropped. With skipOptional true, a name is not looked up in the
	 * optional map, but it can still match in the full map if it is there.
	 */
	public static List<FieldMeta> getFieldMetas(final List<String> fieldNames, final boolean skipOptional) {
		
		final List result = new ArrayList<>();
		
		for (final String name : fieldNames) {
			if (FieldRegistry2.getBaseFields().containsKey(name))
				result.add(((FieldDefinition) FieldRegistry2.getBaseFields().get(name)).getMeta());
			else if (!skipOptional && FieldRegistry2.getOptionalFields().containsKey(name))
				result.add(((FieldDefinition) FieldRegistry2.getOptionalFields().get(name)).getMeta());
			else if (FieldRegistry2.getSecondaryFields().containsKey(name))
				result.add(((FieldDefinition) FieldRegistry2.getSecondaryFields().get(name)).getMeta());
			else if (FieldRegistry2.getAllFields().containsKey(name))
				result.add(((FieldDefinition) FieldRegistry2.getAllFields().get(name)).getMeta());
		}
		
		return result;
	}
	
	/**
	 * Uses the same order as getFieldMetas but has no full-registry fallback, so a name found only
	 * by getAllFields is left out.
	 */
	public static List<NamedSource> getFieldDefinitions(final List<String> fieldNames, final boolean skipOptional) {
		
		final List result = new ArrayList<>();
		
		for (final String name : fieldNames) {
			if (FieldRegistry2.getBaseFields().containsKey(name))
				result.add((FieldDefinition) FieldRegistry2.getBaseFields().get(name));
			else if (!skipOptional && FieldRegistry2.getOptionalFields().containsKey(name))
				result.add((FieldDefinition) FieldRegistry2.getOptionalFields().get(name));
			else if (FieldRegistry2.getSecondaryFields().containsKey(name))
				result.add((FieldDefinition) FieldRegistry2.getSecondaryFields().get(name));
		}
		
		return result;
	}
	
	/**
	 * Looks up each name in the full registry only, keeps the input order and drops unknown names.
	 */
	public static List<NamedSource> getAllFieldDefinitions(final List<String> fieldNames) {
		
		final List result = new ArrayList<>();
		
		for (final String name : fieldNames)
			if (FieldRegistry2.getAllFields().containsKey(name))
				result.add((FieldDefinition) FieldRegistry2.getAllFields().get(name));
		
		return result;
	}
	
	/**
	 * Blocks the calling thread in whole minutes and updates node's message once a minute as a
	 * countdown. With a null node it returns at once without waiting.
	 */
	private static void waitWithCountdown(final TaskNode node, final int seconds) throws InterruptedException {
		
		if (null == node)
			return;
		
		// abs means a negative reset time still produces a wait.
		final int seconds2 = Math.abs(seconds);
		
		// Example: 30 seconds gives ceil(0.5) = 1 minute, so one message, one 60-second sleep,
		// then Thread.sleep(30 % 60), which is 30 milliseconds; 125 seconds gives 3 minutes.
		int minutes = (int) Math.ceil(seconds2 / 60.0);

		while(minutes > 0) {
			
			// Uses the singular unit text when exactly one minute remains, the plural otherwise.
			String minutesText = minutes == 1 ? strings[4] : strings[2];
			
			// The post-decrement shows the current count first, so a three-minute wait shows 3, 2,
			// 1.
			node.setMessage(strings[10] + minutes-- + " " + minutesText + strings[9]);
			
			Thread.sleep(1000 * 60);
		}
		
		Thread.sleep(seconds2 % 60);
		// Clears the countdown once the wait ends.
		node.setMessage("");
	}

	/**
	 * Returns false when isIgnorableError accepts e, returns true after waiting out a transient
	 * failure, and throws AppException for any other error, so callers can retry when it returns
	 * true.
	 */
	public static boolean handleTwitterError(final Exception e, final TaskNode node) throws AppException, InterruptedException {
		
		boolean isTwitterError = true;
		
		if (isIgnorableError(e)) {
			isTwitterError = false;
			
		} else if (e instanceof IOException && e.getMessage().contains(Integer.toString(503))) {
			waitWithCountdown(node, 30);
			
		} else if (e instanceof TwitterException && (ERROR_CODE_A == ((TwitterException)e).getErrorCode() || ERROR_CODE_B == ((TwitterException)e).getErrorCode() || 502 == ((TwitterException)e).getStatusCode() || 503 == ((TwitterException)e).getStatusCode() || 504 == ((TwitterException)e).getStatusCode())) {
			waitWithCountdown(node, 30);
			
		} else if (e instanceof TwitterException && RATE_LIMITED_CODE == ((TwitterException)e).getStatusCode()) { // 429
			// Waits until the rate-limit window reported with the 429 response resets.
			final int secondsUntilReset = ((TwitterResponse)e).getRateLimitStatus().getSecondsUntilReset();
			waitWithCountdown(node, secondsUntilReset);
			
		} else {
			// Prints the stack trace unless the message contains the strings[6] text; a null
			// message always prints.
			if (null == e.getMessage() || !e.getMessage().contains(strings[6]))
				e.printStackTrace();
			
			String errMsg = getErrorMessage2(e);
			
			// The thrown message is the strings[8] prefix plus the Twitter error message, or the
			// prefix alone for other exception types.
			throw new AppException(strings[8] + errMsg);
		}
		
		return isTwitterError;
	}
	
	/**
	 * Only a TwitterException supplies an API error message; any other type, or a null message,
	 * gives an empty string.
	 */
	private static String getErrorMessage2(final Exception exception) {
		String message = null;
		if (exception instanceof TwitterException)
			message = ((TwitterException)exception).getErrorMessage();
		return (null != message) ? message : "";
	}
	
	private static boolean isIgnorableError(final Exception e) {
		
		// Ignorable means not a TwitterException at all, a 401 with no API error code, or a 404.
		// && binds tighter than ||, and the first test short-circuits before any cast.
		return !(e instanceof TwitterException) || ((TwitterException)e).getStatusCode() == 401 && ((TwitterException)e).getErrorCode() == NO_ERROR_CODE || ((TwitterException)e).getStatusCode() == 404;
	}
	
		
	public static ResponseList<User> lookupUsers(final Twitter twitter, final Object twitterInput) throws WrappedException, GuardException, Exception {
		
		// Runs the lookup as a UserLookupTask labelled strings[3] and passes get a timeout of
		// 1,200,000 milliseconds.
		return new UserLookupTask(strings[3], twitterInput, twitter).get(1000 * 60 * 20); // 20 minutes
	}
	
	/**
	 * When fetchRequired is set, it needs records in rightFilters and a non-blank lookup list.
	 * Otherwise it needs at least one requested field and no blank field name. Each failed check
	 * throws AppException with its own message from strings.
	 */
	public static void validateRequest(final boolean fetchRequired, final String userLookupScreenNamesOrIDs, final List<String> requestedFields, final ArrayList<BlockInput> rightFilters) throws AppException {
		
		if (fetchRequired) {
			if (!RecordCounts.hasRecords(rightFilters))
				throw new AppException(strings[0]);
			
			if (StringUtils.isBlank(userLookupScreenNamesOrIDs))
				throw new AppException(strings[5]);
		
		} else {
			if (requestedFields.isEmpty())
				throw new AppException(strings[7]);
			for (final String field : requestedFields)
				if (StringUtils.isBlank(field))
					throw new AppException(strings[1]);
		}
	}
	
	/**
	 * Boolean twin of validateRequest, except that in the non-fetch case it only checks for an
	 * empty field list and ignores blank names.
	 */
	public static boolean isRequestInvalid(final boolean fetchRequired, final String userLookupScreenNamesOrIDs, final List<String> requestedFields, final ArrayList<BlockInput> rightFilters) throws AppException {
		
		if (fetchRequired) {
			if (!RecordCounts.hasRecords(rightFilters))
				return true;
			
			return StringUtils.isBlank(userLookupScreenNamesOrIDs);
		}
		
		return requestedFields.isEmpty();
	}
	
	/**
	 * True when any entry has a non-whitespace character, so ["  ", "x"] gives true and ["", " "]
	 * gives false.
	 */
	public static boolean hasNonBlankEntry(final ArrayList<String> list) {
		
		if (list.isEmpty()) return false;
		else {
			final Optional<String> nonBlankEntry = list.stream().filter(entry -> {
				return !entry.trim().isEmpty();
			}).findAny();
			
			if (nonBlankEntry.isPresent()) return true;
			else return false;
		}
	}
	
	/**
	 * Three-int array created in the static initializer and shared by reference.
	 */
	private static int[] flowState;

	/**
	 * Stores the caller's array itself, replacing the shared state for every caller.
	 */
	public static void setFlowState(int[] flowState) {
		TwitterHelper.flowState = flowState;
	}

	/**
	 * Returns the shared array, so writes through it change the state everywhere.
	 */
	public static int[] getFlowState() {
		return flowState;
	}
	private static final String[] strings;
	
}
