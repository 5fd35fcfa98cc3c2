/*
 * Guava CacheLoader that builds a new ZoneArithmetic for each ZoneId the cache misses.
 */
package com.quarelia.util;

import com.google.common.cache.CacheLoader;

import java.time.ZoneId;

class ZoneIdCacheLoader extends CacheLoader<ZoneId, ZoneArithmetic> {

    @Override
    public ZoneArithmetic load( ZoneId key ) {
        return new ZoneArithmetic( key );
    }

}
