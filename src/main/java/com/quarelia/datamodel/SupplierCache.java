/*
 * Shares one value per set of connection options through a Guava cache of at most 256 holders.
 * Each holder is dropped five minutes after it was written. The value comes from the holder's
 * getOrCreate, which receives the caller's supplier.
 */
package com.quarelia.datamodel;

import com.google.common.base.Ticker;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

final class SupplierCache {

    static final SupplierCache INSTANCE =
        new SupplierCache(Ticker.systemTicker());

    private final Cache<ConnectionKey, LazyValueHolder> cache;

    /**
     * Because the Ticker is a parameter, expiry can run on a clock other than the system one.
     * INSTANCE uses the system ticker.
     */
    SupplierCache(Ticker ticker) {
        cache =
            CacheBuilder.newBuilder()
                .maximumSize(256)
                .expireAfterWrite(5, TimeUnit.MINUTES)
                .ticker(ticker)
                .build();
    }

    SharedValue get(
        MicrosoftFabricOptions options, Supplier<SharedValue> supplier) {
        try {
            // A new key is built from options on each call, so two calls share an entry only when
            // their keys are equal.
            return cache.get(
                new ConnectionKey(options), LazyValueHolder::new
            ).getOrCreate(supplier);
        } catch (ExecutionException | UncheckedExecutionException e) {
            // Runtime failures are rethrown unwrapped, and checked causes surface as
            // IllegalStateException.
            if (e.getCause() instanceof RuntimeException re) {
                throw re;
            }
            throw new IllegalStateException(e.getCause());
        }
    }

    void invalidate(MicrosoftFabricOptions options) {
        // Removes the holder, so the next get for equal options starts a new one.
        cache.invalidate(new ConnectionKey(options));
    }

}
