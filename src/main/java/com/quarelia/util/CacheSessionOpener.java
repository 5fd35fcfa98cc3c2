package com.quarelia.util;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Holds the logic for starting a new write-stream session in a cache.
 */
class CacheSessionOpener
{
  /**
   * The cache that the session opener will open streams on.
   */
  final BinaryDiskCache cache;

  /**
   * Creates a new "cache session opener" for a given cache.
   * @param cache The cache that the session opener will open streams on.
   */
  CacheSessionOpener(BinaryDiskCache cache)
  {
    this.cache = cache;
  }

  /**
   * <p>Opens a new cache session.</p>
   * <p>Registers a new in-progress session id and returns a stream writing to that session's entry file.</p>
   * <p>Returns null if the session couldn't be opened.</p>
   *
   * @param md5Key The key whose content is to be put in the new session.
   * @return The new stream, or null if it couldn't be opened.
   */
  CacheWriteStream open(final Md5Key md5Key)
  {
    try
    {
      return openChecked(md5Key);
    }
    catch (CacheUnavailableException ignored)
    {
      // don't cache on this occasion
      return null;
    }
  }

  /**
   * Attempts to provide a new cache session.
   * @param md5Key The key whose content is to be put in the new session.
   * @return The new stream, or null if the entry file couldn't be opened.
   * @throws CacheUnavailableException if the cache directory couldn't be prepared.
   */
  private CacheWriteStream openChecked(final Md5Key md5Key) throws CacheUnavailableException
  {
    try
    {
      cache.ensureDirectory();
    }
    catch (IOException e)
    {
      BinaryDiskCache.logError(strings[1], e);
      throw new CacheUnavailableException();
    }
    final AppInstanceId sessionId = newSessionId();

    com.quarelia.util.res.Resource entryFile = cache.entryFile(sessionId);
    try
    {
      EncryptingOutputStream encryptingStream = new EncryptingOutputStream(new BufferedStream(new com.quarelia.util.res.LockedFileOutputStream(entryFile.getFile(), false, true, true), 100 * 1024));
      return new CacheWriteStream(md5Key, encryptingStream, cache, entryFile, sessionId);
    }
    catch (Exception e)
    {
      ErrorLogger.reportWithCaller(e);
      if (!(e instanceof CacheUnavailableException))
        BinaryDiskCache.logError(strings[0], e);
      return null;
    }
  }

  /**
   * Allocates a new session id through the cache's evictor.
   * @return The new session id
   * @throws CacheUnavailableException if the session couldn't be allocated.
   */
  private AppInstanceId newSessionId() throws CacheUnavailableException
  {
    final AppInstanceId[] newId = new AppInstanceId[1];
    cache.evictor.execute(new SessionIdTask(this, newId));
    return newId[0];
  }

  /**
   * Removes stale in-progress entries and pending deletions, then registers a new in-progress id.
   *
   * @param cacheStore The cache store.
   * @return The new identifier.
   */
  AppInstanceId prepareSession(CacheStore cacheStore)
  {
    final boolean isPaused = CacheWriteStream.isPaused();

    long aDayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;

    for (Iterator<AppInstanceRecord> iter = cacheStore.inProgressIds.values().iterator(); iter.hasNext(); )
    {
      AppInstanceRecord appInstanceRecord = iter.next();
      if (appInstanceRecord.timestamp <= aDayAgo && !Config.current.getActiveInstances()
          .containsKey(new InstanceKey(appInstanceRecord.appInstanceUuid)))
      {
        cache.deleteEntryFile(cacheStore, appInstanceRecord.id);
        iter.remove();
        if (isPaused)
          break;
      }
    }

    // Delete some old files
    HashSet<AppInstanceId> toDelete = new HashSet<AppInstanceId>(cacheStore.deleteLater);
    cacheStore.deleteLater.clear();
    for (AppInstanceId id : toDelete)
    {
      cache.deleteEntryFile(cacheStore, id);
      if (isPaused)
        break;
    }

    // Assign a new id
    final AppInstanceId newId = AppInstanceId.create();
    cacheStore.inProgressIds.put(newId, new AppInstanceRecord(newId));
    return newId;
  }

  private static final String[] strings = decodeStrings("", 44);

  /**
   * Decodes the packed string table. The first entry is {@code firstLength} characters long,
   * every later entry is preceded by a character holding its length.
   */
  private static String[] decodeStrings(String packed, int firstLength)
  {
    String[] result = new String[2];
    int count = 0;
    int pos = 0;
    int length = firstLength;
    if (packed.isEmpty()) return result;
    while (true)
    {
      char[] chars = packed.substring(pos, pos + length).toCharArray();
      int i = 0;
      do
      {
        chars[i] ^= 127 ^ keyAt(i);
        i++;
      }
      while (i < chars.length);
      result[count++] = new String(chars).intern();
      pos += length;
      if (pos >= packed.length())
        return result;
      length = packed.charAt(pos);
      pos++;
    }
  }

  private static int keyAt(int i)
  {
    switch (i % 7)
    {
      case 0:
        return 46;
      case 1:
        return 112;
      case 2:
        return 80;
      case 3:
        return 51;
      case 4:
        return 118;
      case 5:
        return 94;
      default:
        return 94;
    }
  }
}
