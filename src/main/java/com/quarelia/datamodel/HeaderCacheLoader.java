/*
 * Adapts a HeaderFetcher to a Guava CacheLoader, so each cache miss for a key is filled by
 * fetching that key's headers, and any exception reaches the cache.
 */
package com.quarelia.datamodel;

import com.google.common.cache.CacheLoader;

import java.util.List;
import java.util.Map;

class HeaderCacheLoader extends CacheLoader<CacheKey, Map<String, List<String>>> {

    HeaderCacheLoader(HeaderFetcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public Map<String, List<String>> load(CacheKey key) throws Exception {
        return delegate.fetchHeaders(key);
    }

    final HeaderFetcher delegate;

}
