package com.quarelia;

import java.io.IOException;
import java.util.List;

import com.quarelia.ent.omniserver.xml.SessionConfig;
import com.quarelia.util.HashUtil;
import com.quarelia.util.TextUtils;
import com.quarelia.util.res.DataFingerprint;

public interface CacheStore<R extends IoResource> {
	public R open(final String key) throws IOException;

	/** The entry of the key, as open(key) reads it: null where the store holds none. */
	public default R getResource(final String key) throws IOException {
		return open(key);
	}

	public R create(final String key) throws IOException;

	public boolean evict(final String key) throws IOException;

	public R load(final String key) throws IOException;

	/** 
	 * @return timestamp of the entry for the key, or null if there is none
	 */
	public Long getTimestamp(String key);

	/**
	 * Whether a timestamp is known for the key.
	 */
	public default boolean isCached(final String key) {
		return getTimestamp(key) != null;
	}

	/**
	 * Returns a hash of the key's timestamp, or null if there is none.
	 */
	public default String getCachedValue(final String key) {
		Long timestamp = getTimestamp(key);
		if (timestamp != null) {
			return HashUtil.digestHex("" + timestamp);
		}
		return null;
	}

	public List<String> listEntries();

	/**
	 * Whether the store can't be written now: its location exists but is held read-only (by another writer or the
	 * system). A block's output is then not written into it (EditorField).
	 */
	public default boolean isLocked() {
		final String location = getLocation();
		if (location == null) {
			return false;
		}
		final java.io.File file = new java.io.File(location);
		return file.exists() && !file.canWrite();
	}

	/** Opens the sessions that write the entries of a store: one for each resource, with the settings of the run. */
	public interface SessionSource {
		ResourceSession openSession(IoResource resource, SessionConfig config);
	}

	/** The sessions that write the store's entries: each a {@link LegacyResultProvider} of its resource. */
	public default SessionSource getSessionFactory() {
		return LegacyResultProvider::new;
	}

	public String getLocation();
	public boolean isEmpty();

	public void clear() throws IOException;
	public boolean compact() throws IOException;

	public String getName();

	public DataFingerprint getFingerprint();

	/** The fingerprint of the store's data, worked out now (as {@link #getFingerprint()}). */
	public default DataFingerprint computeFingerprint() { return getFingerprint(); }
	
	public void reset();
	
	// Hashes the normalised key together with the normalised type name.
	public static String buildCacheKey(String key, DataKind type) {
		return HashUtil.digestHex(TextUtils.normalize(key) + ":" + 
				TextUtils.normalize(type.toString())); 
	}	

	/** The source that the store's data files are opened through for reading (see ParameterSource.open). */
	public default ParameterSource getParameterSource() { return () -> { }; }

	public default boolean isReadOnly() { return false; }
	public default boolean isTemporary() { return false; }
	/** The store's id: its cache key ({@link #getCacheKey()}). */
	public default String getId() { return getCacheKey(); }

	public default String getCacheKey() { return buildCacheKey(getLocation(), getStorageType()); }
	public default StorageType getDefaultTable() { return StorageType.IOD_TABLE; }

    public DataKind getStorageType();
	public void sync() throws IOException;

	public boolean delete(final String key);

	/** Deletes the entry of the key (as {@link #delete(String)}). */
	public default boolean deleteResource(final String key) { return delete(key); }

	public String getRoot();

	public boolean contains(String key);

	/** Called on each sweep of the open stores; a store that keeps no use stamp has nothing to mark. */
	public default void markUsed() {}

	/** Whether the store is still open for use. */
	public default boolean isInUse() { return !isStale(); }

	/** Whether the store no longer reflects its data. */
	public default boolean isStale() { return false; }

	/** Lets go of what the store holds in memory. */
	public default void release() { reset(); }

	/** Writes out what the store holds and closes it. */
	public default void close() throws IOException { sync(); }

	/** The size of the store's data in bytes: the sum of its entries' sizes; null where an entry can't be read. */
	public default Long getSize() {
		long total = 0;
		for (String key : listEntries()) {
			try (R entry = load(key)) {
				final Long size = entry == null ? null : entry.getSize();
				if (size != null)
					total += size.longValue();
			} catch (Exception e) {
				return null;
			}
		}
		return Long.valueOf(total);
	}

	/** Writes out what the store holds and gives its location (which the caller logs). */
	public default String flush() throws IOException {
		sync();
		return getLocation();
	}

	/** The entry that a write goes to while the primary one is read: the primary itself (one copy per block). */
	public default CacheRequest findActive(final CacheRequest primary) {
		return primary;
	}

	/** A new block entry of the store, kept in the block storage, for the data set {@code name} and table {@code projectPath}. */
	public default CacheRequest create(final String name, final String path, final ItemKind kind, final String projectPath, final java.nio.file.FileSystem fileSystem) {
		final BlockType2 type = kind == ItemKind.STORAGE_BLOCK ? BlockType2.STORAGE_BLOCK : kind == ItemKind.DM_BLOCK_SAMPLE ? BlockType2.DM_BLOCK_SAMPLE : BlockType2.DM_BLOCK_FULL;
		final CacheRequest entry = new CacheRequest(new CacheRequestKey(path, projectPath, type, null, null, getName()), null, null, name, null, null, null, null, System.currentTimeMillis(), null);
		BlockStorageProvider.getStorage().add(entry);
		return entry;
	}

	/** Keeps the summary of the entry's data with the entry. */
	public default void storeSummary(final CacheRequest entry, final String summary, final String projectPath) {
		entry.setPayload(summary);
		BlockStorageProvider.getStorage().replace(entry);
	}

	/** The written entry takes the place of the primary one. */
	public default void promote(final CacheRequest active, final CacheRequest primary) {
		BlockStorageProvider.getStorage().replaceEntry(primary, active);
	}

	/** Drops the entry from the block storage. */
	public default void release(final CacheRequest entry) {
		BlockStorageProvider.getStorage().remove(entry.getKey());
	}

	public default org.apache.logging.log4j.Logger getLogger() {
		return org.apache.logging.log4j.LogManager.getLogger(CacheStore.class);
	}
}
