package com.quarelia.datamodel;

import java.util.List;
import java.util.Map;

/**
 * Fetches the headers (name to values) for one cache key; {@link HeaderCacheLoader} loads its cache through it.
 */
interface HeaderFetcher {

	Map<String, List<String>> fetchHeaders(CacheKey key) throws Exception;

}
