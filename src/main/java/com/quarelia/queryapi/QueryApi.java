package com.quarelia.queryapi;

import com.quarelia.bean.BeanSupport;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.StopWatch;
import com.quarelia.LoggingSetup;

import java.time.Duration;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Entry points for creating, fetching, storing and executing queries
 * against the current query engine.
 */
public class QueryApi {

	public static final Duration TIMEOUT;

	private static final String[] messages;

	private static volatile MessageSink engine;

	private static String[] arguments;

	static {
		String[] decoded = new String[13];
		setArguments(new String[2]);
		int count = decodeInto(decoded, 0, "", '$', 82);
		decodeInto(decoded, count, "", '\u0002', 106);
		messages = decoded;
		TIMEOUT = Duration.ofMinutes(5L);
		engine = new ScrollPaneBase2();
	}

	/**
	 * Decodes the length-prefixed, XOR-masked chunks of {@code packed} into
	 * {@code target}, starting at {@code count}; returns the next free index.
	 */
	private static int decodeInto(String[] target, int count, String packed, char firstLength, int key) {
		int pos = -1;
		int chunkLength = firstLength;
		if (packed.length() == 0) return count;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packed.length()) {
				return count;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 46;
			case 1:
				return 13;
			case 2:
				return 104;
			case 3:
				return 81;
			case 4:
				return 58;
			case 5:
				return 60;
			default:
				return 14;
		}
	}

    private QueryApi() {
    }

    /**
     * Create a new cache key for the given query and node.
     * @param query the query object
     * @param queryNode the node the query belongs to
     * @return a new CacheKey, to be used to fetch or store in a cache
     */
    public static CacheKey newQuery(QueryApiBean query, RegistryItem queryNode) {
    	return new CacheKey(queryNode, query);
    }

	/**
	 * Look up a cached result for the given key.
	 * 
	 * @param cacheKey the key created by newQuery()
	 * @param table the measure key deciding whether fetching is allowed
	 * @return the cached result, if any
	 */
    public static Optional<QueryApiBean> fetch(CacheKey cacheKey, MeasureKey table) {
    	String[] args = getArguments();
    	boolean fetchingEnabled = isAllowed(table);
    	Optional<QueryApiBean> result = engine.findValue(cacheKey.cacheNode, cacheKey.query, fetchingEnabled);
    	if (result.isPresent()) {
    		QueryStats.INSTANCE.recordMiss();
    		if (args != null) {
    			return result;
    		}
    		BeanSupport.setArguments(new String[1]);
    	}
    	QueryStats.INSTANCE.recordHit();
    	return result;
    }

    /**
     * Store a result for the given key.
     * 
     * @param cacheKey the key created by newQuery()
     * @param record the result to store
     * @param table the measure key deciding whether fetching is allowed
     */
	public static void store(CacheKey cacheKey, QueryApiBean record, MeasureKey table) {
		getArguments();
		if (!cacheKey.flagged) {
			cacheKey.cacheNode.dump(System.err);
			throw new IllegalStateException(messages[7]);
		}
		boolean fetchingEnabled = isAllowed(table);
    	engine.setValue(cacheKey.cacheNode, cacheKey.query, record, fetchingEnabled);
    	if (BeanSupport.getArguments() == null) {
    		setArguments(new String[2]);
    	}
    }

    public static void execute(String url) {
		final StopWatch sw = isProfiling() ? new StopWatch(messages[8], 1000.0) : null;
		try {
			engine.addError(url);
		} finally {
			if (sw != null) sw.stop();
		}
    }

    public static void executeFiltered(String url, Predicate<PredicateValue> filter) {
		final StopWatch sw = isProfiling() ? new StopWatch(messages[10], 100.0) : null;
		try {
			engine.addErrorIf(url, filter);
		} finally {
			if (sw != null) sw.stop();
		}
    }

    /**
     * @return whether profiling is enabled
     */
    static boolean isProfiling() {
    	return LoggingSetup.isDebugEnabled();
    }
    
	public static void checkCompatible(QueryApiBean query, QueryApiBean result) {
		Objects.requireNonNull(query);
		Objects.requireNonNull(result);
    	if (query instanceof QueryNode && result instanceof TableQueryOutput) {
    		// ok
    	} else if (query instanceof GridQueryInput && result instanceof GridQueryOutput) {
    		// ok
    	} else if (query instanceof FormulaQueryInput && result instanceof FormulaResponse) {
    		// ok
    	} else if (query instanceof BatchQueryInput && result instanceof BatchQueryOutput) {
    		// ok
    	} else {
    		throw new IllegalStateException(messages[5] + query.getClass() + messages[11] + result.getClass() + "");
    	}
	}

	public static void clearDiagnostics(QueryApiBean result) {
		final String[] args = getArguments();
		if (result instanceof BatchQueryOutput) {
    		((BatchQueryOutput) result).diagnostics = null;
    		for (QueryApiBean each : ((BatchQueryOutput) result).batchOutput.values()) {
    			clearDiagnostics(each);
    			if (args == null) break;
    		}
    		if (args != null) return;
    	}
		if (result instanceof TableQueryOutput) {
    		((TableQueryOutput) result).diagnostics = null;
    		if (args != null) return;
    	}
		if (result instanceof GridQueryOutput) {
    		((GridQueryOutput) result).diagnostics = null;
    		if (args != null) return;
    	}
		if (result instanceof FormulaResponse) {
    		((FormulaResponse) result).diagnostics = null;
    	}
	}

	/**
	 * @return the name of the current query engine
	 */
	public static String getEngineName() {
		return engine.getMessageText();
	}
	
	/**
	 * @return the current query engine
	 */
	@Deprecated
	public static MessageSink getEngine() {
		return engine;
	}

	/**
	 * Replace the current query engine.
	 */
	@Deprecated
	public static void setEngine(MessageSink value) {
		engine = value;
	}

	/**
	 * In checkpoint mode, use an engine with the specified amount of memory
	 * for primary cache and purgatory in megabytes. If the total exceeds 50%
	 * of the JVM maximum, the amounts are reduced proportionally.
	 * Otherwise, use the default engine.
	 * @param checkpointMode whether to use the memory-bounded engine
	 */
	public static void configureMemory(boolean checkpointMode, int primaryMemoryMb, int purgatoryMemoryMb) {
		final String[] args = getArguments();
		if (checkpointMode) {
			long primaryMemoryBytes = 1024L * 1024L * primaryMemoryMb;
			long purgatoryMemoryBytes = 1024L * 1024L * purgatoryMemoryMb;
			long maxMemoryBytes = Runtime.getRuntime().maxMemory();
			long totalMemoryBytes = primaryMemoryBytes + purgatoryMemoryBytes;
			if (totalMemoryBytes > maxMemoryBytes / 2) {
				double factor = (double) maxMemoryBytes / totalMemoryBytes;
				System.err.println(messages[1] + factor);
				primaryMemoryBytes = (long) (primaryMemoryBytes * factor);
				purgatoryMemoryBytes = (long) (purgatoryMemoryBytes * factor);
			}
			if (!(engine instanceof ArrayUtils2
				&& ((ArrayUtils2) engine).maxWeight == primaryMemoryBytes
				&& ((ArrayUtils2) engine).capacity == purgatoryMemoryBytes)) {
				engine = new ArrayUtils2(primaryMemoryBytes, purgatoryMemoryBytes);
				System.err.println(messages[3] + primaryMemoryMb + messages[2] + purgatoryMemoryMb + messages[6]);
			}
			if (args != null) {
				return;
			}
		}
		if (!(engine instanceof ScrollPaneBase2)) {
			engine = new ScrollPaneBase2();
			System.err.println(messages[9]);
		}
	}

	/**
	 * Test whether the request carries the expected parameter or header.
	 * @return whether it does
	 */
	public static boolean checkReady(HttpRequest2 clazz) {
		if (clazz.queryParams.containsKey(messages[12]) || clazz.hasHeader(messages[4])) {
			System.err.println(messages[0]);
			return true;
		}
		return false;
	}

	/**
	 * @param table the measure key, may be null
	 * @return true if the table is null or not restricted
	 */
	public static boolean isAllowed(MeasureKey table) {
		boolean fetchingEnabled = table == null || !table.restricted;
		return fetchingEnabled;
	}

    public static String[] getArguments() {
        return arguments;
    }

    public static void setArguments(String[] arguments) {
        QueryApi.arguments = arguments;
    }

}
