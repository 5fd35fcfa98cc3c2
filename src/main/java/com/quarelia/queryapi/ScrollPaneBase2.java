package com.quarelia.queryapi;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Optional;
import java.util.function.Predicate;

/**
 * The default query engine of {@link QueryApi}, used outside checkpoint mode: it caches results without a memory
 * budget of its own, held softly so that the JVM can reclaim them. Results for a registry item with a data signature
 * expire after {@link QueryApi#TIMEOUT} without use, as in the memory-bounded engine ({@link ArrayUtils2}).
 */
public class ScrollPaneBase2 implements MessageSink {

    private final Cache<NamedQuery, AbstractCacheEntry> primaryCache;
    private final Cache<NamedQuery, AbstractCacheEntry> expiringCache;

    public ScrollPaneBase2() {
        this.primaryCache = CacheBuilder.newBuilder().softValues().recordStats().build();
        this.expiringCache = CacheBuilder.newBuilder().softValues().recordStats()
                .expireAfterAccess(QueryApi.TIMEOUT).build();
    }

    private Cache<NamedQuery, AbstractCacheEntry> cacheFor(final RegistryItem registryItem) {
        return registryItem.isEmpty() ? this.primaryCache : this.expiringCache;
    }

    @Override
    public Optional<QueryApiBean> findValue(final QueryApiBean keyBean, final RegistryItem registryItem, final boolean useCache) {
        if (!useCache) {
            return Optional.empty();
        }
        final AbstractCacheEntry cacheEntry = cacheFor(registryItem).getIfPresent(new NamedQuery(keyBean, registryItem));
        return cacheEntry == null ? Optional.empty() : Optional.of(cacheEntry.get());
    }

    @Override
    public void setValue(final QueryApiBean keyBean, final RegistryItem registryItem, final QueryApiBean valueBean, final boolean useCache) {
        QueryApi.checkCompatible(keyBean, valueBean);
        if (!useCache) {
            return;
        }
        QueryApi.clearDiagnostics(valueBean);
        cacheFor(registryItem).put(new NamedQuery(keyBean, registryItem), ValueSizer.createSimpleEntry(valueBean));
    }

    /** Discards the cached results of the given model. */
    @Override
    public void addError(final String modelName) {
        this.primaryCache.asMap().keySet().removeIf(key -> key.matchesName(modelName));
        this.expiringCache.asMap().keySet().removeIf(key -> key.matchesName(modelName));
    }

    /** Discards the cached results of the given model that the event test matches. */
    @Override
    public void addErrorIf(final String modelName, final Predicate<PredicateValue> eventTest) {
        this.primaryCache.asMap().keySet().removeIf(key -> key.matchesName(modelName) && key.anyMatch3(eventTest));
        this.expiringCache.asMap().keySet().removeIf(key -> key.matchesName(modelName) && key.anyMatch3(eventTest));
    }

    @Override
    public String getMessage() {
        return this.primaryCache.stats() + " " + this.expiringCache.stats();
    }
}
