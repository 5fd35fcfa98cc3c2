/*
 * A Guava CacheLoader that builds a LazyClientHolder for each missing connection-options key and
 * passes it the owning ResultCache.
 */
package com.quarelia.datamodel;

import com.google.common.cache.CacheLoader;

class ValueCacheLoader extends CacheLoader<SalesforceConnectionOptions, LazyClientHolder> {

    final ResultCache owner;

    ValueCacheLoader(ResultCache owner) {
        this.owner = owner;
    }

    @Override
    public LazyClientHolder load(SalesforceConnectionOptions key) throws Exception {
        return new LazyClientHolder(this.owner, key);
    }
}
