/*
 * Guava cache from query definitions to results. Values are soft, so entries can be reclaimed
 * under memory pressure, and the expiring variant also drops entries after QueryApi.TIMEOUT
 * without access. get and put each take an enabled flag that turns them into no-ops. Both copy
 * results, so a stored instance is never handed out.
 */
package com.quarelia.queryapi;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Optional;

public class ResultCache {

	private final Cache<QueryApiBean,QueryApiBean> cache;

	private ResultCache(boolean unexpiring) {
		CacheBuilder<Object,Object> cacheBuilder = CacheBuilder.newBuilder().softValues();
		if (!unexpiring) cacheBuilder = cacheBuilder.expireAfterAccess(QueryApi.TIMEOUT);
		this.cache = cacheBuilder.build();
	}

	Optional<QueryApiBean> get(QueryApiBean definition, boolean enabled) {
		if (!enabled) return Optional.empty();
		else {
			QueryApiBean cached = cache.getIfPresent(definition);
			if (cached == null) return Optional.empty();
			else return Optional.of((QueryApiBean) cached.copy());
		}
	}

	void put(QueryApiBean definition, QueryApiBean result, boolean enabled) {
		// Compatibility is checked before the enabled flag, so a mismatch fails even when caching
		// is off.
		QueryApi.checkCompatible(definition,result);
		if (!enabled) return;
		else {
			// Diagnostics are cleared on the copy, so a cache hit does not carry the diagnostics
			// of the run that stored it.
			result = (QueryApiBean) result.copy(); // store a copy, with diagnostics cleared
			QueryApi.clearDiagnostics(result);
			cache.put(definition,result);
		}
	}

	void clear() {
		cache.invalidateAll();
	}

	long size() {
		return cache.size();
	}

	static ResultCache createUnexpiring() {
		return new ResultCache(true);
	}

	static ResultCache createExpiring() {
		return new ResultCache(false);
	}

}
