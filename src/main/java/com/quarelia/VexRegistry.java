package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The columns of the copied blocks by cache key ({@link VexStore}). */
public final class VexRegistry {

	private static final Map<String, List<RequestContext>> columnsByKey = new ConcurrentHashMap<>();

	private VexRegistry() {
	}

	static void register(String cacheKey, List<? extends RequestContext> columns) {
		columnsByKey.put(cacheKey, new ArrayList<RequestContext>(columns));
	}

	/** Drops what is kept under the key unless it is those columns. */
	public static void cancel(String cacheKey, List<? extends RequestContext> columns) {
		columnsByKey.computeIfPresent(cacheKey, (key, kept) -> kept.equals(columns) ? kept : null);
	}
}
