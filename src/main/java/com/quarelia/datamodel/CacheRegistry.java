/*
 * Hands out read sources that sit in front of a parent ReadResult, backed by one Guava cache per
 * bean type. The single shared INSTANCE owns those caches and creates each on the first request
 * for its type, so later wrappers for the same type share its entries.
 */
package com.quarelia.datamodel;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CacheRegistry {
  public static final CacheRegistry INSTANCE = new CacheRegistry();
  
  private final Map<Class<? extends com.quarelia.bean.restapi.ReflectiveBean>, Cache<com.quarelia.FileLocationOptions2, OptionList>> caches = new HashMap<>();
  
  private CacheRegistry() {
    // singleton
  }

  public <T> ReadResult<T> wrapWithCache(Class<? extends com.quarelia.bean.restapi.ReflectiveBean> type, com.quarelia.bean.restapi.ReflectiveBean storage, ReadResult<T> parent) {
    return new CachedBeanSource<>(getOrCreateCache(type), storage, parent);
  }
  
  private Cache getOrCreateCache(Class<? extends com.quarelia.bean.restapi.ReflectiveBean> type) {
    Cache cache = caches.get(type);
    if (cache == null) {
      // Entries expire five seconds after being written, and values are held softly, so the
      // garbage collector may drop them earlier under memory pressure.
      cache = CacheBuilder.newBuilder()
          .expireAfterWrite(5L, TimeUnit.SECONDS)
          .softValues()
          .build();
      caches.put(type, cache);
    }
    return cache;
  }

}
