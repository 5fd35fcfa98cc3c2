/*
 * Holds a Guava cache that is built from the stored CacheBuilder only on the first put2, and keeps
 * it behind a SoftRefCache holder. Reads go through currentCache and never build a cache: get
 * returns null and snapshot returns an empty map until one exists. They do the same when the
 * holder hands back null. create sets up the builder with a weight limit, a weigher, access-based
 * expiry and, optionally, statistics.
 */
package com.quarelia.util;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.Weigher;
import com.quarelia.bean.Bean;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LazyCache<K, V> implements SimpleCache<K, V> {
    private final CacheBuilder<K, V> builder;
    /**
     * Null until the first put2; when its get() returns null, the next put2 builds a fresh, empty
     * cache, so earlier entries are gone.
     */
    private SoftRefCache<Cache<K, V>> cacheRef;

    public LazyCache(CacheBuilder<K, V> builder) {
        this.builder = builder;
    }

    protected Cache<K, V> currentCache() {
        // Reads the field once into a local so the null check and the get() call see the same
        // holder.
        SoftRefCache<Cache<K, V>> cacheRef = this.cacheRef;
        return cacheRef == null ? null : cacheRef.get();
    }

    /**
     * Only the write path comes here, so a cache is built only when there is something to store.
     */
    protected Cache<K, V> getOrCreateCache() {
        Cache<K, V> cache = currentCache();
        if (cache == null) {
            cache = builder.build();
            cacheRef = new SoftRefCache<Cache<K, V>>(cache);
        }
        return cache;
    }

    @Override
    public V get(K k) {
        // A miss here never builds a cache; before any put2, or after the holder lets go of the
        // cache, every key reads as absent.
        Cache<K, V> cache = currentCache();
        if (cache == null)
            return null;
        return cache.getIfPresent(k);
    }

    @Override
    public void put2(K k, V v) {
        getOrCreateCache().put(k, v);
    }

    /**
     * Copies the entries into a new HashMap, so later puts, evictions or expiries do not show in
     * the returned read-only map.
     */
    public Map<K, V> snapshot() {
        Cache<K, V> cache = currentCache();
        if (cache == null)
            return Collections.emptyMap();
        return Collections.unmodifiableMap(new HashMap<>(cache.asMap()));
    }

    public void logStats() {
        Bean[] beans = MapBackedStore.getBeans();
        Cache<K, V> cache = currentCache();
        if (cache == null) {
            System.err.println(strings[0]);
            if (beans != null) {
                return;
            }
            Bean.initStrings(new String[2]);
        }
        // Guava's CacheStats counts stay at zero unless the builder recorded stats, which create
        // only asks for when enableStats is true.
        System.err.println(strings[1] + cache.stats());
    }

    private static final String[] strings;

    // Decodes the length-prefixed, xor-encoded string table.
    static {
        // Fills the two-entry message table that logStats prints.
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 17;
        int pos = -1;
        while (!data.isEmpty()) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 37;
                        break;
                    case 3:
                        key = 72;
                        break;
                    case 4:
                        key = 5;
                        break;
                    case 5:
                        key = 124;
                        break;
                    default:
                        key = 116;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (15 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) >= dataLength) {
                break;
            }
            segmentLength = data.charAt(pos);
        }
        strings = decoded;
    }

    /**
     * maxSize bounds the summed weights from the weigher, not the number of entries: with maxSize
     * 1000 and a weigher that returns 10 per entry, about 100 entries fit. An entry that has not
     * been read or written for the expiration is dropped.
     */
    public static <K, V> LazyCache<K, V> create(long maxSize, Weigher<K, V> weigher, Duration expiration, boolean enableStats) {
        CacheBuilder<K, V> builder = CacheBuilder.newBuilder()
                .concurrencyLevel(ThreadUtil.getProcessorCount())
                .maximumWeight(maxSize)
                .weigher(weigher)
                .expireAfterAccess(expiration);
        if (enableStats)
            builder = builder.recordStats();
        return new LazyCache<>(builder);
    }
}
