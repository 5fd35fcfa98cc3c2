/*
 * Finishes one session's cache write by closing the output stream and handing the cache
 * bookkeeping to the evictor held by the BinaryDiskCache config. compute runs an EntryCollector
 * and packs what it reports into a LookupOptions; doFinish queues a ProgressCompletionHandler
 * instead. makeRoom evicts least recently used keys until a required size fits under maxSize. A
 * static pause flag is shared by every instance and limits how much one makeRoom call may evict.
 * On failure either path marks the cache file for deletion at JVM exit rather than leaving it in
 * use.
 */
package com.quarelia.util;

import com.quarelia.util.res.Resource;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.ClosedByInterruptException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CacheWriteStream extends SessionState {

    final BinaryDiskCache config;
    final Resource cacheFile;
    final AppInstanceId cacheIndex;
    /**
     * Static, so pausing affects every instance; while set, makeRoom evicts at most one entry per
     * call.
     */
    private static boolean paused;

    public CacheWriteStream(Md5Key request, OutputStream output, BinaryDiskCache config, Resource cacheFile, AppInstanceId cacheIndex) {
        super(request, output);
        this.config = config;
        this.cacheFile = cacheFile;
        this.cacheIndex = cacheIndex;
    }

    /**
     * On failure the cache file is marked for deletion at exit; an interrupt-closed channel is
     * rethrown as WrappedException, while any other error is reported and, unless it is a
     * cancellation, logged, and an empty result with no progress and zero free space is returned.
     */
    @Override
    protected LookupOptions compute() {
        try {
            return collectEntries();
        } catch (Exception ex) {
            cacheFile.getFile().deleteOnExit();
            if (ex instanceof ClosedByInterruptException) {
                throw new WrappedException();
            }
            ErrorLogger.reportWithCaller(ex);
            if (!(ex instanceof CancelledException)) {
                BinaryDiskCache.logError(lookupStrings[1], ex);
            }
            return new LookupOptions(key, false, Collections.EMPTY_SET, false, 0L);
        }
    }

    /**
     * The output is closed first so the written data is complete before collection. The
     * one-element arrays and the set are holders the collector writes its results into, and they
     * are read right after execute returns.
     */
    private LookupOptions collectEntries() throws IOException, CancelledException {
        output.close();
        final Set<Md5Key> evictedEntries = new HashSet<>();
        final boolean[] isInProgress = new boolean[]{false};
        final boolean[] isWideOpen = new boolean[]{false};
        final long[] freeSpace = new long[]{0L};
        config.evictor.execute(new EntryCollector(this, isWideOpen, freeSpace, evictedEntries, isInProgress));
        return new LookupOptions(super.key, isInProgress[0], evictedEntries, isWideOpen[0], freeSpace[0]);
    }

    /**
     * Failures here are reported, logged unless they are a cancellation, and leave the cache file
     * marked for deletion at exit.
     */
    @Override
    protected void doFinish() {
        try {
            releaseCache();
        } catch (Exception ex) {
            ErrorLogger.reportWithCaller(ex);
            if (!(ex instanceof CancelledException)) {
                BinaryDiskCache.logError(lookupStrings[0], ex);
            }
            cacheFile.getFile().deleteOnExit();
        }
    }

    private void releaseCache() throws IOException, CancelledException {
        output.close();
        config.evictor.execute(new ProgressCompletionHandler(this));
    }

    /**
     * Returns false without evicting when requiredSpace alone exceeds maxSize; otherwise evicts
     * the least recent key, recording it in evictedEntries, until the total plus requiredSpace
     * fits. Example: maxSize 100, total 90, required 30 evicts until the total is 70 or less. The
     * pause flag is read once at the start; when paused only one entry goes, and true is still
     * returned even if the data does not fit yet.
     */
    final boolean makeRoom(final CacheStore cacheData, Set<Md5Key> evictedEntries, long requiredSpace) {
        boolean writable = canWrite();
        if (requiredSpace > config.maxSize) {
            return false;
        }
        while (cacheData.totalDataLength() + requiredSpace > config.maxSize) {
            Md5Key oldest = nextEntry(cacheData);
            config.evictEntry(cacheData, oldest);
            evictedEntries.add(oldest);
            if (!writable) {
                break;
            }
        }
        return true;
    }

    private Md5Key nextEntry(CacheStore service) {
        return service.findLeastRecentKey();
    }

    public static void setPaused(boolean set) {
        paused = set;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static boolean canWrite() {
        return !isPaused();
    }

    /**
     * Holds the two log messages: index 0 is used for finish failures, index 1 for compute
     * failures.
     */
    private static final String[] lookupStrings;
    // Decodes the string table
    static {
        String[] decoded = new String[2];
        int lookupIdx = 0;
        String mask = "";
        int seed1 = mask.length();
        char secondChar = 16;
        // The initializer also clears the pause flag, so writes start enabled when the class
        // loads.
        setPaused(false);

        int i = -1;
        while (!mask.isEmpty()) {
            i++;
            char[] generatedKey = mask.substring(i, i + secondChar).toCharArray();
            int length = generatedKey.length;

            int j = 0;
            do {
                char numChar;
                switch(j % 7) {
                    case 0:
                        numChar = 119;
                        break;
                    case 1:
                        numChar = 11;
                        break;
                    case 2:
                        numChar = 20;
                        break;
                    case 3:
                        numChar = 68;
                        break;
                    case 4:
                        numChar = 87;
                        break;
                    case 5:
                        numChar = 8;
                        break;
                    default:
                        numChar = 20;
                }

                generatedKey[j] = (char)(generatedKey[j] ^ (89 ^ numChar));
                j++;
            } while (j < length);

            String retVal = (new String(generatedKey)).intern();

            decoded[lookupIdx++] = retVal;
            if ((i += secondChar) >= seed1) {
                break;
            }
            secondChar = mask.charAt(i);
        }

        lookupStrings = decoded;
    }
}
