package com.quarelia;

import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

class MemoryCacheRemovalListener
    implements RemovalListener<CacheKey, ChangeSet> {

    @Override
    public void onRemoval(RemovalNotification<CacheKey, ChangeSet> notification) {
        RemovalCause cause = notification.getCause();
        if (cause == RemovalCause.REPLACED) {
            return;
        }
        CacheKey key = notification.getKey();
        CacheManager.getInstance().onEvicted(key);
    }
}
