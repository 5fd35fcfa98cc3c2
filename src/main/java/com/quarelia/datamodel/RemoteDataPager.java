/*
 * Serves rows from a remote query that can only move forward, one page at a time, and tracks the
 * absolute offset of the loaded page, the server cursor and the total row count. The pager is
 * constructed, then open() loads the schema, keeps the requested items and fetches the first page.
 * readRange then serves row windows, advancing with the cursor or restarting the query when the
 * caller moves backwards or the cursor has gone stale. close() releases any cursor, and after it
 * every public read throws IllegalStateException.
 */
package com.quarelia.datamodel;

import cern.colt.Arrays;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.http.HttpEntity;

public class RemoteDataPager {

	/**
	 * 1000*60*5 = 300000 ms; a gap longer than this since the last fetch makes refreshIfStale
	 * restart the query.
	 */
	private static final long staleTimeoutMillis = 1000 * 60 * 5;
	public static final int maxPageSize = 10000;
	public static final int defaultPageSize = maxPageSize;

	private static final boolean verifyEnabled = true;

	private final com.quarelia.util.FormatSettings context;

	private PagerState state;

	private final int pageSize;

	private ElasticClient config;
	private final HttpResponseParser httpClient;
	private final SingleShotAction tracker;
	private final PageRequest request;
	private final SearchApiQueryOptions source;
	private List<Record2> items;  // selected schema items (metadata)

	private List<? extends List> rows;  // current page

	// offset and total
	private long rowOffset;  // absolute offset of rows[0]
	/**
	 * Set by the first total the server reports in consume, or by recordTotal when an empty page
	 * marks the end.
	 */
	private Long totalCount;  // null until known
	private String cursor;
	private long lastFetchTime;
	private boolean fetching;

	/**
	 * Only sets up local state and talks to no server; state starts as NEW, so open() must be
	 * called before any read.
	 */
	public RemoteDataPager(String url, String apiName, boolean wotd, SearchApiQueryOptions source, com.quarelia.util.FormatSettings context, int pageSize, ElasticClient config) throws com.quarelia.util.ServiceException {
		this.config = config;
		// Accepts 0 to 10000 inclusive, so a pageSize of 10001 or -1 is rejected.
		if (pageSize<0 || pageSize>maxPageSize) throw new IllegalArgumentException(messages[5] + pageSize + messages[8]);
		this.context = context;
		this.source = (source==null ? null : (SearchApiQueryOptions)source.copy());
		this.tracker = new SingleShotAction();
		this.httpClient = new RecordsParser(config.getSettings(), context, tracker);
		this.request = new PageRequest(url, apiName, wotd, context, config.getSettings(), tracker);
		this.pageSize = pageSize;
		rows = null;
		rowOffset = -1;
		totalCount = null;
		lastFetchTime = -1;
		fetching = false;
		state = PagerState.NEW;
	}

	public void open() throws com.quarelia.util.ServiceException {
		checkState(PagerState.NEW);
		// schema & metadata
		List<Record2> remoteIgs = request.parse(config.getSchemaScope());
		List<String> wantedIgs = source.createHandler().getHeaders(source);
		List<Record2> results = remoteIgs;
		if (wantedIgs!=null) {
			// Matches ids case-insensitively and keeps the remote schema's order, not the order of
			// wantedIgs.
			results = remoteIgs.stream().filter(x -> wantedIgs.stream().anyMatch(y -> y.equalsIgnoreCase(x.getId()))).collect(Collectors.toList());
			// Each unknown wanted id is only reported through tracker; open() fails only when no
			// item matches at all.
			for (String id : wantedIgs) {
				if (!results.stream().anyMatch(x -> x.getId().equalsIgnoreCase(id))) {
					tracker.showMessage(id);  // not valid
				}
			}
		}
		items = results;
		if (items.isEmpty()) throw new com.quarelia.util.ServiceException(messages[2]);
		// Must run before fetchPage, because requestPage builds the query JSON from source and
		// items.
		source.createHandler().prepare(source, items, context);
		// data
		fetchPage();
		assert rows!=null;
		assert rowOffset==0;
		assert lastFetchTime>0;
		state = PagerState.OPEN;
	}

	public Long getTotalCount() throws com.quarelia.util.ServiceException {
		checkState(PagerState.OPEN);
		return totalCount;
	}

	/**
	 * Passes if the current state equals any one of the expected states.
	 */
	private void checkState(PagerState... expected) {
		for (PagerState exp : expected) {
			if (Objects.equals(this.state, exp)) return;
		}
		throw new IllegalStateException(messages[6] + this.state + messages[7] + Arrays.toString(expected));
	}


	public List<com.quarelia.FieldMeta> getRecords() throws com.quarelia.util.ServiceException {
		checkState(PagerState.OPEN);
		return items.stream().map(x -> x.toFieldMeta()).collect(Collectors.toList());
	}

	/**
	 * first is inclusive and lim exclusive, both absolute row indices. With pages of 100 and rows
	 * 0..99 loaded, readRange(150, 250) loads 100..199 and slices 150..200, then loads 200..299
	 * and slices 200..250, returning 100 rows.
	 */
	public List<? extends List> readRange(long first, long lim) throws com.quarelia.util.ServiceException {
		checkState(PagerState.OPEN);
		List rv = new ArrayList<>((int)(lim-first));
		if (isAtEnd(first)) return rv;
		// Server has no random access, if the user scrolls backwards then start over & advance.
		if (rowOffset>first) reset();
		if (!hasCursor()) fetchPage();  // Fetch the first page again if there is no cursor.
		// Advance until the first requested row is loaded.
		if (!ensureLoaded(first)) return rv;
		long curLim = Math.min(getLoadedEnd(), lim);
		while (first < lim) {
			rv.addAll(sliceRows(first,curLim));  // read rows that are loaded
			first = curLim;
			if (curLim >= lim) break;  // done
			// need to read further...
			loadNextPage();
			// An empty page means the server has no more rows, so the result may hold fewer than
			// lim-first rows.
			if (!rows.isEmpty()) {
				curLim = Math.min(getLoadedEnd(), lim);
			} else {
				recordTotal();  // empty page: end of data
				break;
			}
		}
		return rv;
	}

	private boolean isAtEnd(long first) {
		return totalCount!=null && totalCount<=first;  // total is known & reached end
	}
	/**
	 * After an empty page, endOffset equals the count of rows seen. For example, pages 0..99 and
	 * 100..149 followed by an empty page give rowOffset 150, so endOffset is 150.
	 */
	private void recordTotal() throws com.quarelia.util.ServiceException {
		Long endOffset = new Long(rowOffset + rows.size());  // first empty offset
		// A mismatch throws only when checking is enabled; otherwise the server's first total is
		// kept.
		if (totalCount!=null && !endOffset.equals(totalCount)) {
			// server reported a different total than the rows seen
			if (com.quarelia.util.DebugSettings.isCheckingEnabled()) throw new com.quarelia.util.ServiceException(messages[0]);
		} else if (totalCount==null) totalCount = endOffset;  // first time the end is seen
		reset();  // user has reached end of server response, could be full or partial page(!)
	}

	private long getLoadedEnd() {
		return rowOffset + rows.size();
	}
	/**
	 * Turns absolute indices into page-local ones; callers keep both inside the loaded page, and
	 * subList returns a view of rows.
	 */
	private List<? extends List> sliceRows(long firstVal, long lim) {
		int firstLocal = (int)(firstVal-rowOffset);
		int limLocal = (int)(lim-rowOffset);
		return rows.subList(firstLocal,limLocal);
	}
	/**
	 * Pages only advance, so a row before the loaded page cannot be reached here. Returns false
	 * once the end of data is known.
	 */
	private boolean ensureLoaded(long firstVal) throws com.quarelia.util.ServiceException {
		if (firstVal<rowOffset) throw new IllegalStateException(messages[4]);
		if (isAtEnd(firstVal)) return false;  // don't attempt to destroy the cursor position etc.
		while (!isLoaded(firstVal)) {
			loadNextPage();
			if (rows.isEmpty()) {
				recordTotal();  // we reached the end
				return false;
			}
		}
		return true;
	}
	private boolean isLoaded(long firstVal) {
		if (firstVal<rowOffset) return false;
		if (firstVal>=getLoadedEnd()) return false;  // doesn't need lim, doesn't need to read more yet, just need first value (may have loaded partial range)
		return true;
	}

	private boolean hasCursor() {
		return cursor!=null;
	}

	private void fetchPage() throws com.quarelia.util.ServiceException {
		lastFetchTime = System.currentTimeMillis();
		consume(requestPage());
	}
	/**
	 * Starts a fresh query with the selected item ids and pageSize; consume then places its page
	 * at offset 0.
	 */
	private HttpEntity requestPage() throws com.quarelia.util.ServiceException {
		assert !hasCursor();
		JsonNode params = source.createHandler().toJson(source,items,context,config.getSettings());
		return config.startQuery(messages[1],params,items.stream().map(x -> x.getId()).collect(Collectors.toList()),pageSize,true);
	}

	private void loadNextPage() throws com.quarelia.util.ServiceException {
		refreshIfStale();
		lastFetchTime = System.currentTimeMillis();
		HttpEntity response = fetchCursorEntity();
		consume(response);
	}

	/**
	 * Restarts the query from the first row, then advances to the page that held the old
	 * rowOffset. Because fetchPage has just renewed lastFetchTime, the nested loadNextPage calls
	 * return early here. The fetching flag rejects any re-entry that does get past the time check.
	 */
	private boolean refreshIfStale() throws com.quarelia.util.ServiceException {
		long curTime = System.currentTimeMillis();
		if (curTime - lastFetchTime <= staleTimeoutMillis) return true;
		if (fetching) throw new com.quarelia.util.ServiceException(messages[3]);
		fetching = true;
		long first = rowOffset;
		reset();
		fetchPage();
		fetching = false;
		return ensureLoaded(first);
	}

	private HttpEntity fetchCursorEntity() throws com.quarelia.util.ServiceException {
		assert hasCursor();
		return config.continueQuery(messages[9],cursor);
	}

	/**
	 * Order matters: rowOffset advances by the previous page's size before rows is replaced, and
	 * the cursor test sees the old cursor. With rowOffset 100 and 50 old rows, the new page starts
	 * at 150.
	 */
	private void consume(HttpEntity entity) throws com.quarelia.util.ServiceException {
		PageResult result = httpClient.parse(entity, items);
		if (cursor==null) {
			rowOffset = 0;
		} else {
			rowOffset += rows.size();
		}
		Long total = result.getTotal();
		// Later totals are ignored, so recordTotal compares the rows seen against the first
		// reported value.
		if (totalCount==null && total!=null) totalCount = total;  // keep the first total reported
		cursor = result.getCursor();
		rows = result.getRows();
		com.quarelia.util.TaskMonitor.checkpoint();
	}

	/**
	 * A failure from reset is only printed. The state check runs after it, and finally sets CLOSED
	 * even when that check throws, so a second close throws but leaves the pager CLOSED.
	 */
	public void close() {
		try {
			try {
				reset();
			} catch (com.quarelia.util.ServiceException ex) {
				ex.printStackTrace();
			}
			checkState(PagerState.NEW, PagerState.OPEN);
		} finally {
			state = PagerState.CLOSED;
		}
	}

	/**
	 * totalCount is kept, so a later read can stop at the known end without restarting the query.
	 */
	private void reset() throws com.quarelia.util.ServiceException {
		releaseCursor();
		rows = null;
		cursor = null;
		rowOffset = -1;
		// remember source items, keep lastFetchTime so we can check for staleness
	}

	private void releaseCursor() throws com.quarelia.util.ServiceException {
		if (!hasCursor()) return;
		config.closeQuery(cursor);
	}

	/**
	 * Filled by the static initializer below; the rest of the class picks its messages by index
	 * into this table.
	 */
	private static final String[] messages;

	static {
		// decodes the message table: each part is a sequence of length-prefixed chunks
		String[] decoded = new String[10];
		// Each part's first chunk length comes from firstChunkLengths, and each later length from
		// the char that follows a chunk. Every char is XORed with partKeys[p] ^ mask[i % 7].
		int count = 0;
		String[] parts = { "", "" };
		int[] firstChunkLengths = { '!', '0' };
		int[] partKeys = { 104, 108 };
		int[] mask = { 114, 77, 16, 114, 29, 43, 99 };
		for (int p = 0; p < parts.length; p++) {
			String data = parts[p];
			int chunkLength = firstChunkLengths[p];
			int pos = 0;
			if (data.length() > 0) while (true) {
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				for (int i = 0; i < chars.length; i++) {
					chars[i] = (char) (chars[i] ^ (partKeys[p] ^ mask[i % 7]));
				}
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= data.length()) break;
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		messages = decoded;
	}

	/**
	 * Static initializers run in textual order, so this must come after the block that assigns
	 * messages.
	 */
	private static final String cursorRequestName = messages[9];
}
