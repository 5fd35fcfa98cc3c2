/*
 * Tells the cache invalidator when a cached change set leaves a Guava cache, except when the entry
 * was only replaced by a new value under the same key.
 */
package com.quarelia;

import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

class MemoryCacheRemovalListener
    implements RemovalListener<CacheRequestKey, ChangeSet> {

    @Override
    public void onRemoval(RemovalNotification<CacheRequestKey, ChangeSet> notification) {
        RemovalCause cause = notification.getCause();
        // A replaced value leaves its key mapped in the cache, so there is nothing to invalidate.
        if (cause == RemovalCause.REPLACED) {
            return;
        }
        CacheRequestKey key = notification.getKey();
        CacheInvalidator.getInstance().onEvicted(key);
    }
}
