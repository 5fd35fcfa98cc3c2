package com.quarelia.datamodel;

import com.google.common.cache.CacheLoader;
import com.quarelia.dm._legacy.DefaultSettings;

/*
 * Signs in with the connection's account; the cache keeps the auth token per account.
 */
class StringCacheLoader extends CacheLoader<SizmekConnectionOptions, String> {

    final StringCache owner;

    StringCacheLoader(StringCache owner) {
        this.owner = owner;
    }

    @Override
    public String load(SizmekConnectionOptions key) throws Exception {
        return DefaultSettings.login(key.username, key.password);
    }
}
