/*
 * Serves non-boundary table loads from a Guava LoadingCache keyed by schema, table and position,
 * whose CacheEntryLoader builds a BinSource on a miss; boundary positions bypass the cache and go
 * straight to the BlockRunner. Entries are held as soft values and limited to a total weight of a
 * quarter of the maximum heap, each weighed by weightOf. When stats are enabled, addStats copies
 * Guava's counters into JSON, and addStatsFor sums weights, sizes and timings of cached entries
 * for all tables or for one table.
 */
package com.quarelia.datamodel;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.Weigher;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.gson.JsonObject;
import com.quarelia.PlatformSettings;
import com.quarelia.bean.Bean;
import com.quarelia.util.ActivityTimer;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ValueUtils;

import java.util.Map;
import java.util.concurrent.ExecutionException;

public class WeightedCache extends AbstractLoader {

	public static final boolean debugEnabled = false;

	static final boolean trackLoads = false;
	static final boolean keepStats = true;

	private static final String[] strings;

	static {
		String[] decoded = new String[23];
		setFlag(0);
		int count = decodeStrings("", '\u0010', 31, decoded, 0);
		decodeStrings("", '\n', 120, decoded, count);
		strings = decoded;
	}

	// decodes a blob of length-prefixed, keyed strings into out, starting at count; returns the new count
	private static int decodeStrings(String blob, int firstLength, int key, String[] out, int count) {
		int[] masks = {91, 35, 90, 31, 41, 52, 44};
		int pos = 0;
		int chunkLength = firstLength;
		if (blob.isEmpty()) return count;
		while (true) {
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= blob.length()) {
				return count;
			}
			// After each chunk the next character gives the length of the following chunk, so the
			// blob alternates a length character and chunk text.
			chunkLength = blob.charAt(pos);
			pos++;
		}
	}

	/**
	 * True only when the platform settings singleton exists and reports itself enabled.
	 */
	public static boolean isReady() {
		return PlatformSettings.instance != null && PlatformSettings.instance.isEnabled();
	}

	/**
	 * For example, a 4 GiB maximum heap gives a weight limit of 1 GiB.
	 */
	private static long defaultMaxWeight() {
		//use 25% of the JVM's maximum heap size
		return Runtime.getRuntime().maxMemory() / 4;
	}

	//--- instance ----------------------------------------------------------------------------

	private final LoadingCache<CompositeKey,BinSource> cache;

	/**
	 * Delegates to weightOf, so the cache's eviction and the totals in addStatsFor and totalWeight
	 * use the same weight for an entry.
	 */
	private final Weigher<CompositeKey,BinSource> weigher = (key, binSource) -> weightOf(key, binSource);

	private final CacheLoader<CompositeKey,BinSource> loader;

	/**
	 * Fixed at construction; when false, statsJson stays null and no Guava counters are recorded.
	 */
	final boolean statsEnabled;

	private final JsonObject statsJson;

	public WeightedCache(BlockRunner config, boolean withStats) {
		super(config);
		int flagValue = getFlag();

		// Created before the builder runs because build(loader) below needs it.
		loader = new CacheEntryLoader(this);

		statsEnabled = withStats;
		statsJson = this.statsEnabled ? new JsonObject() : null;

		// Soft values let the garbage collector reclaim cached sources under memory pressure, in
		// addition to weight-based eviction.
		CacheBuilder<CompositeKey,BinSource> cacheBuilder = CacheBuilder.newBuilder()
				.softValues()
				.concurrencyLevel(ThreadUtil.getProcessorCount())
				.weigher(weigher)
				.maximumWeight(defaultMaxWeight())
				;

		// Guava only records hit, miss and load counters when recordStats is set; without it
		// stats() reports zeros.
		if (this.statsEnabled) {
			cacheBuilder.recordStats();
		}
		cache = cacheBuilder.build(loader);

		if (Bean.getRegistryInstance() == null) {
			setFlag(flagValue + 1);
		}
	}

	@Override
	public void addStats(JsonObject sb) {
		super.addStats(sb);

		// One statsJson object is reused, so each call overwrites the previous values before
		// attaching it to sb.
		if (statsEnabled &&  (statsJson != null)) {
			statsJson.addProperty(strings[7], cache.stats().requestCount());

			statsJson.addProperty(strings[18], cache.stats().hitCount());
			statsJson.addProperty(strings[5], cache.stats().hitRate());

			statsJson.addProperty(strings[15], cache.stats().missCount());
			statsJson.addProperty(strings[12], cache.stats().missRate());

			statsJson.addProperty(strings[13], cache.stats().loadCount());
			statsJson.addProperty(strings[0], cache.stats().loadSuccessCount());
			statsJson.addProperty(strings[9], cache.stats().loadExceptionCount());
			statsJson.addProperty(strings[6], cache.stats().loadExceptionRate());
			statsJson.addProperty(strings[19], cache.stats().totalLoadTime());
			statsJson.addProperty(strings[20], cache.stats().averageLoadPenalty()); //average load time

			statsJson.addProperty(strings[1], cache.stats().evictionCount());

			sb.add(strings[21], statsJson);
		}
		// The all-table totals are appended with a null name even when stats are disabled.
		this.addStatsFor(sb, null);
	}

	@Override
	public void addStatsFor(JsonObject sb, String tableName) {
		super.addStatsFor(sb, tableName);
		int flagValue = getFlag();

		// Sizes are summed as longs, and times are converted to milliseconds by ActivityTimer
		// before summing.
		int count = 0;
		long weight = 0;
		long sourceSize = 0l;
		long serializedSize = 0l;
		long compressedSize = 0l;

		double compressTime = 0d;
		double decompressTime = 0d;
		double serializeTime = 0d;
		double deserializeTime = 0d;

		// asMap is a live view, so entries evicted or loaded during the loop may or may not be
		// counted; the totals are approximate.
		for (Map.Entry<CompositeKey, BinSource> e: cache.asMap().entrySet()) {
			CompositeKey key = e.getKey();

			// A null tableName matches every entry; otherwise the key name must equal it, ignoring
			// case.
			if (tableName == null || ValueUtils.equalIgnoreCase(key.name, tableName)) {
				BinSource binSource = e.getValue();

				weight += weigher.weigh(key, binSource);
				count++;

				// Only CachedResult sources carry sizes and timings, and each is added only when
				// non-null, so a missing measurement contributes nothing.
				if (binSource instanceof CachedResult) {
					CachedResult cachedResult = (CachedResult) binSource;

					if (cachedResult.sourceSize != null) {
						sourceSize += cachedResult.sourceSize;
					}
					if (cachedResult.serializedSize != null) {
						serializedSize += cachedResult.serializedSize;
					}
					if (cachedResult.compressedSize != null) {
						compressedSize += cachedResult.compressedSize;
					}
					if (cachedResult.compressTime != null) {
						compressTime += ActivityTimer.toMillis(cachedResult.compressTime);
					}
					if (cachedResult.decompressTime != null) {
						decompressTime += ActivityTimer.toMillis(cachedResult.decompressTime);
					}
					if (cachedResult.serializeTime != null) {
						serializeTime += ActivityTimer.toMillis(cachedResult.serializeTime);
					}
					if (cachedResult.deserializeTime != null) {
						deserializeTime += ActivityTimer.toMillis(cachedResult.deserializeTime);
					}
				}
			}

			if (flagValue != 0) {
				Bean.setFlags(new String[3]);
				break;
			}
		}

		// Totals are attached even when no entry matched, in which case every value is zero.
		JsonObject totals = new JsonObject();
		totals.addProperty(strings[17], count);
		totals.addProperty(strings[10], weight);
		totals.addProperty(strings[22], sourceSize);
		totals.addProperty(strings[11], serializedSize);
		totals.addProperty(strings[3], compressedSize);

		totals.addProperty(strings[16], compressTime);
		totals.addProperty(strings[2], decompressTime);
		totals.addProperty(strings[4], serializeTime);
		totals.addProperty(strings[14], deserializeTime);

		sb.add(strings[8], totals);
	}

	@Override
	public final DataTable load(String schemaId, String tableId, Position2 position) throws Exception {

		// Boundary positions are never cached here and always run the block directly.
		if (position.isBoundary()) {
			return blockRunner.run(schemaId, tableId, position);
		}
		else {
			// On a miss Guava calls the loader once for this key while other callers for the same
			// key wait for its result.
			CompositeKey ck = new CompositeKey(schemaId, tableId, position);

			BinSource b;

			try {
				b = cache.get(ck);
			}
			catch ( ExecutionException | UncheckedExecutionException executionException) {
				// Guava wraps loader failures, so the cause is unwrapped and passed to
				// ErrorLogger.rethrowAs, and its result is thrown.
				throw ErrorLogger.rethrowAs(executionException.getCause(), Exception.class);
			}

			return b.getRange();
		}
	}

	/**
	 * Sums the weights of entries in the cache's map view, using the same weigher as eviction.
	 */
	private long totalWeight() {
		long v = 0;
		int flagValue = getFlag();
		for (Map.Entry<CompositeKey,BinSource> me: cache.asMap().entrySet()) {
			v += weigher.weigh(me.getKey(), me.getValue());
			if (flagValue != 0) {
				break;
			}
		}
		return v;
	}

	/**
	 * Guava weights are ints, so the sum of the two timestamps is capped; for example
	 * 2,000,000,000 plus 500,000,000 gives 2,147,483,647.
	 */
	private static int weightOf(CompositeKey compositeKey, BinSource binSource) {
		return (int) Math.min(Integer.MAX_VALUE, compositeKey.getTimestamp() + binSource.getTimestamp());
	}

	/**
	 * Gives same-package code access to a loader's BlockRunner.
	 */
	static BlockRunner getConfig(WeightedCache loader) {
		return loader.blockRunner;
	}

	/**
	 * Static, so it is shared by every instance and read by the constructor, addStatsFor and
	 * totalWeight.
	 */
	private static int flag;

	public static void setFlag(int x) {
		flag = x;
	}

	public static int getFlag() {
		return flag;
	}

	public static int checkFlag() {
		if (getFlag() == 0) {
			return 115;
		}
		return 0;
	}

}
