/*
 * Keeps entries in a cache opened from a supplied path and length, keyed by a string derived from
 * each SyncItem. doStart must run before any lookup, since the cache field stays null until then,
 * and doStop closes it. Lookups fail in different ways: get throws a checked QueryException,
 * getEntry an IllegalStateException, remove only logs, and contains returns null when there is no
 * key. put and exists go through CacheTaskExecutor rather than the cache's entry methods.
 */
package com.quarelia;

import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HashUtil;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Supplier;

@ExecutorBinding(CacheTaskExecutor.class)
public class CacheFileStore extends LifecycleComponent {
    /**
     * Read on each doStart and each getFile call, so the directory can change between calls.
     */
    private final Supplier<Path> pathSupplier;
    /**
     * Read only in doStart, when the reader is opened.
     */
    private final Supplier<Long> lengthSupplier;
    /**
     * Set by doStart and not cleared by doStop, so after a stop it still holds the closed cache
     * that the next doStart checks.
     */
    private Cache2<CacheStoreEntry> cache;
    private static final String[] STRINGS;

    // Decodes the class's string table
    static {
        String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '2';
        int pos = -1;
        if (data.length() == 0) STRINGS = decoded; else outer: while (true) {
            int key = 75;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 57;
                            break;
                        case 1:
                            mask = 21;
                            break;
                        case 2:
                            mask = 6;
                            break;
                        case 3:
                            mask = 55;
                            break;
                        case 4:
                            mask = 56;
                            break;
                        case 5:
                            mask = 79;
                            break;
                        default:
                            mask = 30;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '\u001b';
                        pos = -1;
                        break;
                }
                key = 13;
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
    }

    public CacheFileStore(Supplier<Path> pathSupplier, Supplier<Long> lengthSupplier) {
        this.pathSupplier = pathSupplier;
        this.lengthSupplier = lengthSupplier;
    }

    @Override
    protected void doStart() throws Exception {
        // A restart goes ahead only when there is no previous cache or the previous one reports
        // ready; otherwise it fails before a new reader is opened.
        if (this.cache != null && !this.cache.isReady()) {
            throw new IllegalStateException(STRINGS[8]);
        }
        this.cache = CacheFactory.openRawReader(this.pathSupplier.get().toFile(), lengthSupplier.get());
    }

    @Override
    protected void doStop() throws Exception {
        // Stopping before any start fails instead of doing nothing.
        if(cache == null) {
            throw new IllegalStateException(STRINGS[3]);
        }
        this.cache.close();
    }

    /**
     * Storage-block items are keyed by the hex digest of their owner name, and their own key is
     * ignored; other items use getKey, which may be null.
     */
    String keyOf(final SyncItem file) {
        String key = file.getKey();
        if (file.getOwnerType() == BlockType2.STORAGE_BLOCK) {
            key = HashUtil.digestHex(file.getOwnerName());
        }
        return key;
    }

    /**
     * A null key and a missing entry both become a QueryException naming the owner id. IO failures
     * are passed to ErrorLogger.wrap and its result is thrown.
     */
    public CacheStoreEntry get(SyncItem file) throws QueryException {
        final String key = this.keyOf(file);
        if (key == null) {
            throw new QueryException(STRINGS[2] + file.getOwnerId());
        }
        try {
            final CacheStoreEntry entry = this.cache.getEntry(key);
            if (entry == null) {
                throw new QueryException(STRINGS[5] + file.getOwnerId());
            } else {
                return entry;
            }
        } catch (IOException ex) {
            throw ErrorLogger.wrap(ex);
        }
    }

    /**
     * With create true a missing entry is made through getOrCreateEntry; with false findEntry is
     * used. A null result still throws, with the key in the message.
     */
    public CacheStoreEntry getEntry(final SyncItem file, final boolean create) {
        final String key = this.keyOf(file);
        try {
            if (key == null) {
                throw new IllegalStateException(STRINGS[9]);
            } else {
                final CacheStoreEntry entry = create ? this.cache.getOrCreateEntry(key) : this.cache.findEntry(key);
                if (entry == null) {
                    throw new IllegalStateException(STRINGS[0] + key);
                } else {
                    return entry;
                }
            }
        } catch (IOException ex) {
            throw ErrorLogger.wrap(ex);
        }
    }

    /**
     * A null key is a no-op. IO failures are logged and swallowed, so callers cannot tell a failed
     * removal from a successful one.
     */
    public void remove(final SyncItem file) {
        final String key = this.keyOf(file);
        try {
            if (key == null) {
                return;
            }
            this.cache.removeEntry(key);
        } catch (IOException ex) {
            CacheFactory.LOGGER.error(STRINGS[1] + key, ex);
        }
    }

    /**
     * Returns null, not false, when the item has no key, so callers must check for null before
     * unboxing.
     */
    public Boolean contains(final SyncItem file) {
        final String key = this.keyOf(file);
        if (key == null) {
            return null;
        }
        return this.cache.isStored(key);
    }

    private String fileNameFor(final String key) {
        return key + STRINGS[7];
    }

    public StorageType getStats() {
        return this.cache.getDefaultTable();
    }

    /**
     * Only storage-block items are accepted, so the key passed on is always the digest form. The
     * operation is cast to BlockOperation, so any other kind throws ClassCastException.
     */
    public void put(final SyncItem file, final CacheOperation operation) {
        if (file.getOwnerType() != BlockType2.STORAGE_BLOCK) {
            throw new IllegalArgumentException(STRINGS[4] + file.getOwnerType() + STRINGS[6] + file.describe());
        }
        CacheTaskExecutor.submitQuery(this.cache, this.keyOf(file), file.getOwnerName(), file.getOwnerType(), (BlockOperation) operation, (String) null, file.getOwnerInfo());
    }

    /**
     * Reports whether a task is active for this key under the cache's key, not whether an entry is
     * stored; contains does that.
     */
    public boolean exists(final SyncItem file) {
        return CacheTaskExecutor.isTaskActive(this.cache.getCacheKey(), this.keyOf(file));
    }

    /**
     * Null when the item has no key; otherwise the file sits in the supplier's current directory
     * under a name built from the key.
     */
    public Path getFile(final SyncItem file) {
        final String key = this.keyOf(file);
        return key != null ? this.pathSupplier.get().resolve(this.fileNameFor(key)) : null;
    }
}
