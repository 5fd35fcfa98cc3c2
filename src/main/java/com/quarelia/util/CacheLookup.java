/*
 * Filter that accepts a CacheStore only when three things hold: the store matches the current
 * locale, it has an entry for the key, and that entry's recorded data length equals the size of
 * its file in the disk cache. On acceptance it writes the entry's id value into resultIds[0] and
 * touches the entry. The caller reads the result from the array it passed in.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;
import com.quarelia.CacheHolder;

class CacheLookup implements Filter2 {

  CacheLookup(CacheHolder cache, Md5Key key, AppInstanceId[] resultIds) {
    this.cache = cache;
    this.key = key;
    this.resultIds = resultIds;
  }

  final CacheHolder cache;
  final Md5Key key;
  /**
   * The caller owns this output array; only index 0 is written, and only when a store is accepted.
   */
  final AppInstanceId[] resultIds;

  @Override
  public boolean accept(CacheStore store) {
    if (! store.matchesCurrentLocale()) {
      return false;
    }
    
    CacheEntry2 entry = store.cacheKeyToEntry.get(key);
    if (entry == null) {
      return false;
    }
    
    // Ignore the cache entry if it points to a cached file of unexpected size.
    {
      Resource localCachedFile = cache.diskCache.getResource(entry.id);
      if (entry.dataLength != localCachedFile.getSize()) {
        BinaryDiskCache.log(logMessage, null);
        return false;
      }
    }

    resultIds[0] = entry.id.getValue();
    // The entry is touched only after the size check passes, so rejected entries are left as they
    // were.
    entry.touch();
    return true;
  }
  private static final String logMessage;
  static{
    // The literal is stored XOR-masked; unmask it once at class load.
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0: mask = 12; break;
        case 1: mask = 11; break;
        case 2: mask = 92; break;
        case 3: mask = 33; break;
        case 4: mask = 3; break;
        case 5: mask = 8; break;
        default: mask = 39; break;
      }
      chars[i] = (char) (chars[i] ^ (42 ^ mask));
      i++;
    } while (i < chars.length);
    logMessage = new String(chars).intern();
  }

}
