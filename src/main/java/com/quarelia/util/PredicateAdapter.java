package com.quarelia.util;

/**
 * The filter that evicts every entry of the cache's store; the store is saved where an entry was evicted.
 */
class PredicateAdapter implements Filter2 {

    final BinaryDiskCache owner;

    PredicateAdapter(BinaryDiskCache owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(CacheStore store) {
        return owner.evictAllEntries(store);
    }
}
