/*
 * Stores binary entries keyed by Md5Key as files in one directory, next to a lock file, an index
 * file and a backup index file. Reading, writing, presence checks and eviction go to helper
 * objects that each hold a reference back to this cache. Those helpers call the package methods
 * test, evictAllEntries, evictEntry and onCompleted with a CacheStore that maps keys to entries.
 * An entry file that cannot be deleted is marked deleteOnExit and its id is queued in the store's
 * deleteLater.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

public class BinaryDiskCache extends StreamProvider {

  private final CacheStreamReader streamReader;

  private final CacheSessionOpener entryWriter;
  private final PredicateChecker entryChecker;
  final EncodedFileWriter evictor;

  final Resource cacheDir;
  final Resource lockFile;
  final Resource indexFile;
  final Resource indexBackupFile;

  final long maxSize;

  public BinaryDiskCache(final Resource cacheDir, final Long maxSize) throws IOException {
    this.streamReader = new CacheStreamReader(this);
    this.entryWriter = new CacheSessionOpener(this);
    this.entryChecker = new PredicateChecker(this);
    this.evictor = new EncodedFileWriter(this);

    this.cacheDir = cacheDir;
    // The directory must exist before the lock file below is written into it.
    ensureDirectory();
    this.lockFile = cacheDir.child("lock");
    // A one-byte lock file is written only when none exists; an existing one is left untouched.
    if (lockFile.exists() == false) lockFile.write(new byte[] {0});
    this.indexFile = cacheDir.child("index");
    this.indexBackupFile = cacheDir.child("indexBackup");

    /* default maxSize to 1/5 of the usable disk space, to a maximum of 5GB, or 100MB if unknown */
    if (maxSize == null) {
      final Long maxDirSize = ResourceFileUtils.getUsableSpace(cacheDir.getFile());
      // Examples: 40 GB usable gives min(8 GB, 5 GB) = 5 GB, and 10 GB gives 2 GB. The 5l literal
      // keeps the product in long arithmetic, since 5*1024^3 overflows an int.
      this.maxSize = maxDirSize == null ? 100 * 1024 * 1024 : Math.min(maxDirSize / 5, 5l * 1024 * 1024 * 1024);
    } else {
      this.maxSize = maxSize;
    }
    ErrorReporter2.info("Binary disk cache started, max size:", SizeAndTimeFormatter.getCurrent().formatBytesTight(this.maxSize));
    // A negative size passed by the caller is kept; it is only reported as a warning.
    if (this.maxSize < 0) ErrorReporter2.warn((Object) ("Negative cache size: "+this.maxSize));
  }

  void ensureDirectory() throws IOException {
    if (cacheDir.exists() == false) cacheDir.mkdirs();
  }

  @Override
  public InputStream openStream(final Md5Key cacheKey, final TaskNode progressMonitor) {
    return streamReader.openStream(cacheKey, progressMonitor);
  }

  @Override
  public SessionState openEntryWriter(final Md5Key cacheKey) {
    return entryWriter.open(cacheKey);
  }

  @Override
  public boolean hasEntry(final Md5Key cacheKey) {
    return entryChecker.tryAccept(cacheKey);
  }

  @Override
  public void evictAll() {
    try {
      // An AbortedException from the evictor is swallowed, so evictAll returns normally.
      evictor.execute(new PredicateAdapter(this));
    } catch (AbortedException e) {
    }
  }

  boolean evictAllEntries(final CacheStore store) {
    boolean deleted = false;
    // The key set is copied because evictEntry removes keys from the map while the loop runs. When
    // canWrite() is false, the loop stops after the first key. The returned value is that of the
    // last evictEntry call.
    final boolean forwards = CacheWriteStream.canWrite();
    for (final Md5Key key : new HashSet<Md5Key>(store.cacheKeyToEntry.keySet())) {
      deleted = evictEntry(store, key);
      if (!forwards) break;
    }
    return deleted;
  }

  /** Whether the store holds an entry for the key; a found entry is marked as used now, and the true result makes the calling CheckedTask save the store. */
  boolean test(final CacheStore store, final Md5Key cacheKey) {
    final CacheEntry2 entry = store.cacheKeyToEntry.get(cacheKey);
    if (entry == null) return false;
    entry.touch();
    return true;
  }

  /** The file that holds the entry of the id ({@link #entryFile}). */
  public Resource getResource(final AppInstanceId entryId) {
    return entryFile(entryId);
  }

  /** Logs a problem of the cache ({@link StreamProvider#logError}). */
  static void log(final String message, final Throwable e) {
    StreamProvider.logError(message, e);
  }

  Resource entryFile(final AppInstanceId entryId) {
    // The file name is a fixed prefix followed by the entry id's string form.
    return cacheDir.child(decodedStrings[1] + entryId.toString());
  }

  boolean evictEntry(final CacheStore store, final Md5Key cacheKey) {
    final CacheEntry2 entry = store.cacheKeyToEntry.get(cacheKey);
    if (entry == null) return false;
    // The file is removed before the map entry. If deletion fails, deleteEntryFile queues the id
    // in deleteLater, and the key is still removed from the map.
    deleteEntryFile(store, entry.id);
    store.cacheKeyToEntry.remove(cacheKey);
    return true;
  }

  /** A write session ended without its entry being taken into the store (CacheWriteStream.doFinish): its file is deleted. */
  void onCompleted(final CacheStore store, final AppInstanceId entryId) {
    deleteEntryFile(store, entryId);
  }

  void deleteEntryFile(final CacheStore store, final AppInstanceId entryId) {
    final Resource file = entryFile(entryId);
    try {
      // A missing file is not treated as an error.
      if (file.exists()) file.delete();
    } catch (final Exception e) {
      ErrorReporter3.report(e);
      // When deletion fails, the JVM tries again at exit and the id is recorded for a later
      // attempt. An AbortedException is queued the same way but not logged.
      file.getFile().deleteOnExit();
      if (!(e instanceof AbortedException)) {
        logError(decodedStrings[0], e);
      }
      store.deleteLater.add(entryId);
    }
  }

  /**
   * Index 0 is the message logged when an entry file cannot be deleted; index 1 is the prefix of
   * entry file names.
   */
  private static final String[] decodedStrings;

  static {
    String[] decoded = new String[2];
    int count = 0;
    String encodedStrings = "";
    int encodedStringLen = encodedStrings.length();
    int len = 26;
    int encodedStringIndex = -1;
    // decode strings: segments of chars, each after the first prefixed by its length
    while (!encodedStrings.isEmpty()) {
      encodedStringIndex++;
      char[] charArray = encodedStrings.substring(encodedStringIndex, encodedStringIndex + len).toCharArray();
      int i = 0;
      do {
        int key;
        switch (i % 7) {
          case 0: key = 19; break;
          case 1: key = 22; break;
          case 2: key = 62; break;
          case 3: key = 9; break;
          case 4: key = 85; break;
          case 5: key = 10; break;
          default: key = 30;
        }
        charArray[i] = (char) (charArray[i] ^ (81 ^ key));
        i++;
      } while (i < charArray.length);
      decoded[count++] = new String(charArray).intern();
      if ((encodedStringIndex += len) < encodedStringLen) {
        len = encodedStrings.charAt(encodedStringIndex);
        continue;
      }
      break;
    }
    decodedStrings = decoded;
  };

}
