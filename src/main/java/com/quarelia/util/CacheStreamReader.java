package com.quarelia.util;

import com.quarelia.CacheException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the stored stream of a key in a disk cache: finds its entry in the cache index (noting the access there) and
 * reads the entry's file, decoded as {@link CacheSessionOpener} encoded it.
 */
class CacheStreamReader {

  final BinaryDiskCache cache;

  CacheStreamReader(final BinaryDiskCache cache) {
    this.cache = cache;
  }

  /**
   * @return The stream of the key's entry, or null where the cache holds none or it cannot be read.
   */
  InputStream openStream(final Md5Key cacheKey, final TaskNode progressMonitor) {
    final CacheEntry2[] found = new CacheEntry2[1];
    try {
      cache.evictor.execute(new Filter2() {
        @Override
        public boolean accept(final CacheStore store) {
          final CacheEntry2 entry = store.cacheKeyToEntry.get(cacheKey);
          if (entry == null) return false;
          entry.lastAccessTime = System.currentTimeMillis();
          found[0] = entry;
          return true;
        }
      });
    } catch (final CacheException e) {
      return null;
    }
    if (found[0] == null) return null;
    try {
      return new TransformingInputStream(cache.entryFile(found[0].id).openStream(progressMonitor));
    } catch (final IOException e) {
      StreamProvider.logError(e.toString(), e);
      return null;
    }
  }
}
