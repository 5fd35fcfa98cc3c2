/*
 * Answers whether two strings match by memoising each result per ordered pair in a shared Guava
 * cache, whose loader computes it on a miss. Null or whitespace-only input is answered false
 * without touching the cache.
 */
package com.quarelia.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;

import java.time.Duration;
import java.util.concurrent.ExecutionException;

public class CachedPairMatcher {
   private static final LoadingCache<StringPair, Boolean> cache = CacheBuilder.newBuilder().weigher((s, m) -> {
      // The weight is the object-graph size of key plus value, capped because Guava weights are
      // ints; entries left unread for 30 minutes expire.
      return (int)Math.min(Integer.MAX_VALUE, ObjectSizer.graphSize(s) + ObjectSizer.graphSize(m));
   }).maximumWeight(1048576L).expireAfterAccess(Duration.ofMinutes(30L)).concurrencyLevel(ThreadUtil.getProcessorCount()).build(new ValueCacheLoader());

   public static boolean matches(String s, String m) {
      return s != null && !s.trim().isEmpty() && m != null && !m.trim().isEmpty() ? matchCached(s, m) : false;
   }

   public static boolean matchCached(String s, String m) {
      try {
         return cache.get(new StringPair(s, m));
      } catch (ExecutionException e) {
         throw new RuntimeException(e);
      }
   }
}
