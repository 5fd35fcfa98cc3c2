/*
 * Keeps query results in two Guava caches keyed by NamedQuery and weighted by the summed sizes of
 * key and entry. One cache is bounded only by total weight; the other is also bounded but drops
 * entries unread for QueryApi.TIMEOUT. The RegistryItem given with each call picks the cache, so
 * findValue and setValue must get the same item for a stored value to be found again. addError and
 * addErrorIf remove entries by model name from both caches, and getMessage and getMessageText
 * report statistics and fill levels. One constructor flag switches stats recording, periodic
 * cleanup and per-entry weight printing together.
 */
package com.quarelia.queryapi;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheStats;
import com.google.common.collect.Lists;
import com.quarelia.bean.Bean;
import com.quarelia.util.AppContext;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadUtil;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public class ArrayUtils2 implements MessageSink {

    static final boolean DEBUG = false;

    /**
     * Fixed at construction; also decides whether weightOf prints each weight to stderr and
     * whether describeCache adds hit, miss and eviction counts.
     */
    private final boolean statsEnabled;

    /**
     * Holds entries whose RegistryItem is empty; entries never expire and leave only by weight
     * eviction or addError/addErrorIf.
     */
    private final Cache<NamedQuery, AbstractCacheEntry> primaryCache;
    private final Cache<NamedQuery, AbstractCacheEntry> expiringCache;

    public final long maxWeight;    // max weight for primaryCache
    public final long capacity; // max weight for expiringCache

    /**
     * Stats stay off, so no recording, no cleanup scheduler and no stderr output.
     */
    public ArrayUtils2(final long maxWeightBefore, final long capacityBefore) {
        this(maxWeightBefore, capacityBefore, false);
    }

    ArrayUtils2(final long maxWeightBefore, final long capacityBefore, final boolean statsEnabledBefore) {
        this.statsEnabled = statsEnabledBefore;
        // Read before the caches are built; if no guard array is set at that point, a one-element
        // array is handed to Bean at the end.
        final int[] currentGuard = getGuard();

        this.maxWeight = maxWeightBefore;
        this.capacity = capacityBefore;

        // maximumWeight limits the sum of weightOf values, not the entry count; with a limit of
        // 10,000 and entries of 3,000 each, roughly three fit before Guava evicts.
        var builder = CacheBuilder.newBuilder()
                .weigher((final NamedQuery k, final AbstractCacheEntry v) -> weightOf(k, v))
                .maximumWeight(this.maxWeight);
        if (statsEnabledBefore) builder.recordStats();
        this.primaryCache = builder.build();

        // Every getIfPresent hit restarts the TIMEOUT clock for that entry, so values that keep
        // being read stay in place.
        var secondary = CacheBuilder.newBuilder()
                .weigher((final NamedQuery k, final AbstractCacheEntry v) -> weightOf(k, v))
                .maximumWeight(this.capacity)
                .expireAfterAccess(QueryApi.TIMEOUT);
        if (statsEnabledBefore) secondary.recordStats();
        this.expiringCache = secondary.build();

        // Guava only removes expired entries during other cache operations, so a cache with no
        // traffic would keep them; the task calls cleanUp every 5 seconds after a 5-second delay.
        if (statsEnabledBefore && !AppContext.isRestricted()) {
            // schedule cleanup of secondary every 5 seconds
            final ScheduledExecutorService scheduler = ThreadUtil.newScheduledPool(1, strings[9], strings[10]);
            scheduler.scheduleAtFixedRate(this.expiringCache::cleanUp, 5, 5, TimeUnit.SECONDS);
        }
        if (currentGuard == null) {
            Bean.setGuard(new String[1]);
        }
    }

    /**
     * An empty registry item selects the non-expiring cache; any other selects the expiring one.
     */
    private Cache<NamedQuery, AbstractCacheEntry> cacheFor(final RegistryItem registryItem) {
        return registryItem.isEmpty() ? this.primaryCache : this.expiringCache;
    }

    /**
     * A new list each call, primary first, so callers can iterate it while removing entries.
     */
    private Collection<Cache<NamedQuery,AbstractCacheEntry>> allCaches() {
        return Lists.newArrayList(this.primaryCache, this.expiringCache);
    }

    @Override
    public Optional<QueryApiBean> findValue(final QueryApiBean keyBean, final RegistryItem registryItem, final boolean useCache) {
        if (!useCache)
        {
            return Optional.empty();
        }

        // create key obj
        final NamedQuery namedQuery = new NamedQuery(keyBean, registryItem);

        // lookup in new-model cache
        final AbstractCacheEntry cacheEntry = cacheFor(registryItem)
                .getIfPresent(namedQuery);
        if (cacheEntry == null)
        {
            return Optional.empty();
        }

        // cache hit
        final QueryApiBean valueBean = cacheEntry.get();
        return Optional.of(valueBean);
    }

    @Override
    public void setValue(final QueryApiBean keyBean, final RegistryItem registryItem, final QueryApiBean valueBean, final boolean useCache) {
        // sanity
        QueryApi.checkCompatible(keyBean, valueBean);

        if (!useCache)
        {
            return;
        }

        // Done before createEntry, so the entry is built from the bean with its diagnostics
        // cleared.
        QueryApi.clearDiagnostics(valueBean);

        // create queryinfo and add to cache
        final NamedQuery namedQuery = new NamedQuery(keyBean, registryItem);

        final AbstractCacheEntry cacheEntry = createEntry(valueBean);

        // put replaces any entry under an equal key and makes Guava weigh the new one through
        // weightOf.
        cacheFor(registryItem).put(namedQuery, cacheEntry);
    }

    /**
     * Create a cache entry, using the compressed form when it is smaller than the simple one.
     */
    AbstractCacheEntry createEntry(final QueryApiBean valueBean) {
        // getTimestamp() is compared as the entry's size, the same value weightOf adds. A simple
        // entry of 800 is kept as is; one of 5,000 is kept unless the compressed form is smaller,
        // e.g. 1,200 wins; a compressed size of 5,000 or more keeps the simple entry.
        final AbstractCacheEntry simpleEntry = ValueSizer.createSimpleEntry(valueBean);
        if (simpleEntry.getTimestamp() < 1024) return simpleEntry; // too small to bother compressing
        final AbstractCacheEntry compressiedEntry = CompressedCacheEntry.create(valueBean);

        // worth compressing?
        return (compressiedEntry.getTimestamp() < simpleEntry.getTimestamp())
                ? compressiedEntry : simpleEntry;
    }


    /**
     * Discards in-memory cache entries that match the given model name.
     */
    @Override
    public void addError(final String modelName) {
        final int[] currentGuard = getGuard();
        for (final var map : this.allCaches())
        {
            // removeIf on the keySet view removes the matching entries from the cache itself; the
            // loop stops after the first cache when getGuard() is null.
            map.asMap().keySet().removeIf( some -> some.matchesName(modelName));
            if (currentGuard == null) break;
        }
    }

    /**
     * Discards in-memory cache entries that match the given model name and the event test.
     */
    @Override
    public void addErrorIf(final String modelName,
            final Predicate<PredicateValue> eventTest) {
        final int[] currentGuard = getGuard();
        for (final var map : this.allCaches())
        {
            // && short-circuits, so anyMatch3 runs only for keys whose name already matches.
            map.asMap().keySet().removeIf( key -> key.matchesName(modelName) && key.anyMatch3(eventTest));
            if (currentGuard == null) break;
        }
    }

    /**
     * Called by Guava on each put and by sumWeight for each entry; the long sum is clamped because
     * Guava weights are int, e.g. 2,000,000,000 + 500,000,000 gives 2,147,483,647.
     */
    private int weightOf(final NamedQuery key, final AbstractCacheEntry value) {
        final long sum = (key.getTimestamp() + value.getTimestamp());

        final int weight = (int) Math.min(sum, Integer.MAX_VALUE);
        if (this.statsEnabled) System.err.println(strings[2] + SizeAndTimeFormatter.getCurrent().formatBytes(weight));
        return weight;
    }

    @Override
    public String getMessage() {
        // Counts are zero unless the caches were built with recordStats.
        final CacheStats primaryStats = this.primaryCache.stats();
        final CacheStats secondaryStats = this.expiringCache.stats();
        return strings[13] + primaryStats + strings[7] + secondaryStats;
    }

    @Override
    public String getMessageText() {
        return describeCache(this.primaryCache, strings[3], this.maxWeight)
                + describeCache(this.expiringCache, strings[8], this.capacity);
    }

    private String describeCache(final Cache<NamedQuery, AbstractCacheEntry> cache, final String type, final long maxWeight) {
        // sumWeight walks every entry, so the cost of this report grows with cache size.
        final long weight = sumWeight(cache);
        final String formattedWeight = SizeAndTimeFormatter.getCurrent().formatBytes(weight);
        final String formattedCap = SizeAndTimeFormatter.getCurrent().formatBytes(maxWeight);
        // Fill ratio of current weight to its limit, e.g. 256 MB of 1 GB gives 0.25.
        final String emptyPercent = SizeAndTimeFormatter.getCurrent().formatPercent((double) weight/ maxWeight);
        String value = strings[4] + type + strings[1] + formattedWeight + strings[12] + formattedCap + strings[11] + emptyPercent + "";
        // Guava counts these only when recordStats was set, which the same flag controls.
        if (this.statsEnabled) {
            final long hitCount = cache.stats().hitCount();
            final long missCount = cache.stats().missCount();
            final long evictionCount = cache.stats().evictionCount();
            value += strings[6] + hitCount + strings[0] + missCount + strings[14] + evictionCount;
        }
        value += strings[5];
        return value;
    }

    @Deprecated
    Cache<NamedQuery, AbstractCacheEntry> getPrimaryCache() {
        return this.primaryCache;
    }

    @Deprecated
    Cache<NamedQuery, AbstractCacheEntry> getExpiringCache() {
        return this.expiringCache;
    }

    @Deprecated
    long totalWeight() {
        // Weight of both caches together, recomputed from the current entries.
        return sumWeight(primaryCache) + sumWeight(expiringCache);
    }

    @Deprecated
    private long sumWeight(final Cache<NamedQuery, AbstractCacheEntry> cache) {
        return cache.asMap().entrySet().stream().mapToLong(e -> weightOf(e.getKey(), e.getValue())).sum();
    }

/**
 * Set by the static initializer to a two-element array before any instance exists; setGuard can
 * replace it.
 */
private static int  []guard   ;

public static void setGuard(int []guard)
{
ArrayUtils2.guard = guard;
}

public static int []getGuard()
{
return( ArrayUtils2.guard)  ;
}

    /**
     * Filled once by the static initializer; the methods above index into it at positions 0 to 14.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        final String[] decoded = new String[15];
        int next = 0;
        final int[] patterns = new int[2];
        String string = "", secret = "";
        int edge = string.length();
        // Runs during class initialisation, so constructors and addError see this array unless
        // setGuard is called later.
        ArrayUtils2.setGuard(patterns);
        int offset = 9;
        int cut = -1;
        int mask = 107;
        boolean second = false;
        // Each pass takes a segment of offset characters, XORs each with mask ^ key, where key
        // cycles through seven values by position, and interns the result; the character after a
        // segment gives the next segment's length, and when the first source is used up the loop
        // switches once to the second with its own length and mask.
        if (edge > 0) while (true) {
            cut++;
            final char[] contents = string.substring(cut, cut + offset).toCharArray();
            int d1 = 0;
            do {
                final int key;
                switch (d1 % 7) {
                    case 0 -> key = 4;
                    case 1 -> key = 91;
                    case 2 -> key = 76;
                    case 3 -> key = 60;
                    case 4 -> key = 17;
                    case 5 -> key = 44;
                    default -> key = 20;
                }
                contents[d1] = (char) (contents[d1] ^ (mask ^ key));
                d1++;
            }
            while (d1 < contents.length);
            decoded[next++] = new String(contents).intern();
            if ((cut += offset) < edge) {
                offset = string.charAt(cut);
                continue;
            }
            if (second) break;
            string = secret;
            edge = string.length();
            offset = 11;
            cut = -1;
            mask = 98;
            second = true;
        }
        strings = decoded;
    }
}
