/*
 * Reader that holds no data: its record hooks do nothing, record and flag lookups return null,
 * queries fail, and each view request gets a NullSink. Its log texts, logger name, name and
 * description come from a string table that unpack and unmask fill at class load, before the
 * logger field reads it.
 */
package com.quarelia;

import java.io.IOException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

import com.quarelia.queryapi.Criterion;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.resman.ResourceKey;
import com.quarelia.util.ApiException2;
import com.quarelia.util.LogFlags;
import com.quarelia.util.RuntimeChecks;
import com.quarelia.util.HttpStatus2;

public class CacheReader extends ReaderBase {
	// Decodes the class's string table from two packed, masked strings.
	static {
		String[] table = new String[8];
		int count = unpack("", '\u0018', 96, table, 0);
		unpack("", '\u001d', 46, table, count);
		strings = table;
	}
	private static final String[] strings;
	public final static String TEXT = "";

	/**
	 * The logger is set to INFO only when DebugFlags3 is enabled and RuntimeChecks is not
	 * suppressed; otherwise its configured level stays as it is.
	 */
	private static final Logger log = LoggingSetup.configureLogger(strings[0],
			logger -> {
				if (DebugFlags3.isEnabled()) {
					if (RuntimeChecks.isSuppressed())
						return;

					logger.setLevel(Level.INFO);
				}
			});

	public CacheReader() {
		super(strings[2], strings[6]);
	}

	@Override
	protected void onRecordLoad(CacheRequest cacheRequest) {

	}

	@Override
	protected void onRecordPair(CacheRequest master, CacheRequest detail) {

	}

	@Override
	protected void onRecordTriple(CacheRequest master, CacheRequest detail, CacheRequest secondaryDetail) throws IOException {

	}

	@Override
	public ItemRecord createRecord(CacheRequest cacheRequest) {
		return null;
	}

	@Override
	public Criterion query(CacheRequest cacheRequest, SourceNode itemsReader) {
		// Queries are refused with a 503 service-unavailable error instead of returning a
		// criterion.
		throw new ApiException2(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, strings[3]);
	}

	@Override
	public Boolean readFlag(CacheRequest cacheRequest) {
		return null;
	}

	@Override
	public ViewHost createReader(CacheRequest task, ResourceKey sort, boolean needsView) {
		return new NullSink(this, task);
	}

	@Override
	public Logger getLog() {
		return log;
	}

	@Override
	public String getName() {
		return strings[7];
	}

	@Override
	public String getDescription() {
		return strings[5];
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean supportsUpdates() {
		return true;
	}

	@Override
	protected void logStart() {
		if (LogFlags.isInfoEnabled()) {
			log.info(describe() + strings[1]);
		}
	}

	@Override
	protected void logStop() {
		if (LogFlags.isInfoEnabled()) {
			log.info(describe() + strings[4]);
		}
	}

	/** Splits a packed string into length-prefixed segments and decodes each into {@code out}. */
	private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
		if (packed.isEmpty()) return index;
		int segmentLength = firstLength;
		// Position starts at -1 because each pass first skips one character. The first segment has
		// no length prefix, and each later one is preceded by a character whose code gives its
		// length. Example: firstLength 2 and a third character with code 3 give segments at 0-1
		// and 3-5.
		int position = -1;
		while (true) {
			position++;
			out[index++] = unmask(packed.substring(position, position + segmentLength), key);
			position += segmentLength;
			if (position >= packed.length()) {
				return index;
			}
			segmentLength = packed.charAt(position);
		}
	}

	private static String unmask(String segment, int key) {
		char[] chars = segment.toCharArray();
		int j = 0;
		do {
			int mask;
			// The mask repeats every seven characters and is XORed with the key, so masking a
			// result again with the same key restores the input; interning lets equal results
			// share one instance.
			switch (j % 7) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 27;
					break;
				case 4:
					mask = 127;
					break;
				case 5:
					mask = 2;
					break;
				default:
					mask = 127;
					break;
			}
			chars[j] = (char) (chars[j] ^ (key ^ mask));
			j++;
		} while (j < chars.length);
		return new String(chars).intern();
	}
}
