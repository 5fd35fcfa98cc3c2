package com.quarelia.datamodel;

import com.quarelia.ByteContent;
import com.quarelia.util.Charsets;
import com.quarelia.util.Errors;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SubredditSearchTask<OPTIONS extends RedditArticleReportOptions> extends AbstractStage<OPTIONS> {

	private List<String> emptySubreddits = new ArrayList<>();
	private static final String[] STRINGS;

	// Decodes the string table used by this class.
	static {
		String[] strings = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char segmentLength = '\u0006';
		int position = -1;
		if (encoded.length() == 0) STRINGS = strings; else decode: while (true) {
			int seed = 56;
			position++;
			String segment = encoded.substring(position, position + segmentLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int passCopy = pass;
				char[] chars = segment.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyBase = seed;
				int scanning;
				if (charCount <= 1) {
					scanning = 0;
				} else {
					scanning = 1;
				}
				while (true) {
					if (scanning != 0) {
						int remaining = limit;
						char[] bufferCopy = buffer;
						int keyCopy = keyBase;
						limit = remaining;
						if (remaining <= charIndex) {
							String decodedString = new String(buffer).intern();
							int limitCopy = limit;
							switch (currentPass) {
								case 0:
									strings[count++] = decodedString;
									if ((position += segmentLength) < encodedLength) {
										segmentLength = encoded.charAt(position);
										break;
									}
									STRINGS = strings;
									break decode;
								default:
									strings[count++] = decodedString;
									if ((position += segmentLength) < encodedLength) {
										segmentLength = encoded.charAt(position);
										continue decode;
									}
									encoded = "";
									encodedLength = ""
											.length();
									segmentLength = '\u0003';
									position = -1;
									break;
							}
							seed = 69;
							position++;
							segment = encoded.substring(position, position + segmentLength);
							pass = 0;
							break;
						}
						scanning = 0;
						continue;
					}
					int xorSeed = keyBase;
					char[] source = buffer;
					int readIndex = charIndex;
					while (true) {
						char[] target = source;
						int writeIndex = readIndex;
						int seedValue = xorSeed;
						char ch = source[readIndex];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 86;
								break;
							case 1:
								mask = 111;
								break;
							case 2:
								mask = 110;
								break;
							case 3:
								mask = 51;
								break;
							case 4:
								mask = 73;
								break;
							case 5:
								mask = 21;
								break;
							default:
								mask = 11;
								break;
						}
						target[writeIndex] = (char) (ch ^ (seedValue ^ mask));
						charIndex++;
						if (keyBase != 0) {
							scanning = 1;
							break;
						}
						xorSeed = keyBase;
						source = buffer;
						readIndex = keyBase;
					}
				}
			}
		}
	}

	public SubredditSearchTask(OPTIONS options, ExecutionContext2<RedditOptions> executionContext) {
		super(options, executionContext);
	}

	@Override
	public OptionsSpec getType() {
		return ArticleQueryType.INSTANCE;
	}

	@Override
	public void execute(ExecutionContext2<RedditOptions> executionContext, OauthHandle envManager, OPTIONS options, Output2 resultSink,
			TaskNode taskNode) throws Exception {
		ApiClient2 credentials = envManager.createClient();
		resultSink.setSchema(options.createReport().getFields(options));
		if (options.queryOptions.useUpstreamBlock) {
			if (StringUtils.isNotBlank(options.queryOptions.subredditNameFieldName)) {
				if (executionContext.getInput(0) == null)
					throw new IllegalStateException(STRINGS[6]);
				FormattedColumn subredditNameColumn = null;
				for (PageCursor pager = executionContext.fields.createChunkSource(0, Grid.DEFAULT); pager.nextPage() != null; pager.advance()) {
					DataTable rowSet = pager.nextPage();
					if (subredditNameColumn == null)
						subredditNameColumn = rowSet.findRow(options.queryOptions.subredditNameFieldName, true);
					for (int i = 0; i < rowSet.getColumnCount(); i++) {
						Errors.resetContext();
						Object value = rowSet.getCell(subredditNameColumn.columnIndex, i);
						searchSubreddit(value, options, resultSink, credentials);
					}
				}
			}
		}
		if (!options.queryOptions.useUpstreamBlock) {
			for (String subreddit : options.queryOptions.subredditNames) {
				searchSubreddit(subreddit, options, resultSink, credentials);
			}
		}
		if (!emptySubreddits.isEmpty()) {
			String subList = StringUtils.join(emptySubreddits, STRINGS[4]);
			if (emptySubreddits.size() > 5) {
				subList = subList + STRINGS[5];
			}
			MessageDialogs.showNotice(STRINGS[2], subList);
		}
	}

	private void searchSubreddit(Object value, OPTIONS options, Output2 resultSink, ApiClient2 credentials)
			throws Exception {
		long rowCount = 0;
		String subreddit = value != null ? String.valueOf(value) : "";
		if (StringUtils.isBlank(subreddit)) {
			return;
		}
		for (String after = ""; ((after != null) && !STRINGS[1].equals(after)) && !isLimitReached(rowCount, options.maxCount); ) {
			Errors.checkCancelled();
			JSONObject res = null;
			if (options.queryString != null) {
				res = credentials.searchItems(subreddit, options.queryString, options.searchTimeframe, options.searchSort, after);
			} else {
				res = credentials.fetchItem(subreddit, options.searchSort, after);
			}
			if (res == null) {
				if (emptySubreddits.size() < 5) {
					emptySubreddits.add(subreddit);
				}
				return;
			}

			List<String> schema = new ArrayList<>();
			List<Object> columnLabels = new ArrayList<>();
			schema.add(subreddit);
			RowWriter rowFactory = new RowWriter(resultSink, options.createReport().getFieldSources(options), schema, columnLabels, com.quarelia.util.FormatSettings.current().withZone(SystemTimeZones.fixedZone), STRINGS[0]);
			ByteContent jsonContext = new ByteContent(res.toString().getBytes(Charsets.UTF8));
			Long children = null;
			if (options.maxCount != null)
				children = (options.maxCount.intValue() - rowCount);
			rowCount += JsonSeriesReader.instance.readLimited(jsonContext, STRINGS[3], rowFactory, children);

			after = ApiClient2.extractValue(res);
		}
	}

	private static boolean isLimitReached(long rowCount, Integer maxCount) {
		if ((maxCount != null) && (rowCount >= maxCount)) {
			return true;
		}
		return false;
	}

}
