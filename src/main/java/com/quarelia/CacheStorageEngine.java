/*
 * Keeps query result tables for cache requests, either in a process-wide in-memory Guava cache or,
 * in MEMORY_AND_DISK mode, in files whose references sit in a second Guava cache. The storage mode
 * fixed at construction picks which cache each lookup, write and eviction uses. openStore first
 * records an empty single-column placeholder table, so an entry exists before data arrives.
 * putEntry later stores the real change set and, in disk mode, rewrites the file from it. isCached
 * and openQuery read the same caches and treat the placeholder as not holding data.
 */
package com.quarelia;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.ProgressMonitor;
import com.quarelia.queryapi.Progress;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.queryapi.TableQuery3;
import com.quarelia.queryapi.Criterion;
import com.quarelia.resman.ResourceKey;
import com.quarelia.util.BuildInfo;
import com.quarelia.util.Environment;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.res.FileAccessException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskMonitor;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.ResourceSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public class CacheStorageEngine extends RecordSaverBase<RecordSaver> implements CacheEngine {

	/**
	 * Must stay the first static field: static initialisers run in textual order, and the fields
	 * below index into this array.
	 */
	private static final String[] STRINGS = decodeStrings();

	private static final String engineTag = STRINGS[2];

	/**
	 * The level is forced to INFO only when DebugFlags3 is initialised and the build is not in dev
	 * mode; otherwise configureLogger's default applies.
	 */
	public static final Logger logger = LoggingSetup.configureLogger(STRINGS[4], config -> {
		if (DebugFlags3.isInitialized() && !BuildInfo.isDevMode()) {
			config.setLevel(Level.INFO);
		}
	});

	private static final boolean enabled = false;

	/**
	 * Gates the open and close messages from logOpen and logClose.
	 */
	public static boolean infoLogging = true;

	/**
	 * When non-null, openStore returns a BatchRowWriter built with this length, but only after it
	 * has just written a placeholder.
	 */
	public static Long cachedLength = null;

	/**
	 * Shared by every instance. It holds at most 10,000 entries, drops an entry 10 hours after its
	 * last access, and keeps soft values so the garbage collector may reclaim them under memory
	 * pressure. Each value pairs the file reference with the settings that locate the file.
	 */
	private static final Cache<CacheRequestKey, Pair3<BaseFileReference,ResourceSettings>> diskCache = CacheBuilder.newBuilder()
			.maximumSize(10_000)
			.expireAfterAccess(10, TimeUnit.HOURS)
			.softValues()
			.removalListener(new CacheRemovalListener2())
			.build();

	/**
	 * Same limits as diskCache but holds the table itself; putEntry also fills it in disk mode.
	 */
	private static final Cache<CacheRequestKey, ChangeSet> memoryCache = CacheBuilder.newBuilder()
			.maximumSize(10_000)
			.expireAfterAccess(10, TimeUnit.HOURS)
			.softValues()
			.removalListener(new MemoryCacheRemovalListener())
			.build();

	private final CacheStorageMode storageMode;
	private final ResourceLocator cacheHelper;

	public CacheStorageEngine(CacheStorageMode storageMode) {
		super(storageMode.engineName, storageMode.engineDisplayNameSupplier.get());
		this.storageMode = storageMode;
		// Built once per engine; getCacheHelper exposes it only in MEMORY_AND_DISK mode.
		this.cacheHelper = new ResourceLocator(this);
	}

	// Decodes the obfuscated string table: two encoded segments, each a run of length-prefixed parts
	private static String[] decodeStrings() {
		String[] strings = new String[17];
		// The second segment starts writing at the slot after the last one the first segment
		// filled.
		int count = decodeSegment("", 25, 70, strings, 0);
		decodeSegment("", 24, 10, strings, count);
		return strings;
	}

	private static final int[] XOR_PATTERN = {1, 9, 105, 49, 37, 106, 59};

	/**
	 * Returns the next free slot in out. The first part's length is given; each later part's
	 * length is the char right after the previous part.
	 */
	private static int decodeSegment(String encoded, int firstLength, int key, String[] out, int count) {
		int length = encoded.length();
		int partLength = firstLength;
		// Starting at -1 lets the index++ at the top of the loop land on 0 for the first part and
		// skip the length char for every later part.
		int index = -1;
		if (length > 0) while (true) {
			index++;
			char[] chars = encoded.substring(index, index + partLength).toCharArray();
			int position = 0;
			do {
				// The pattern index wraps every 7 chars, so position 8 uses pattern entry 1 (value
				// 9) and the mask is key ^ 9.
				chars[position] = (char) (chars[position] ^ (key ^ XOR_PATTERN[position % 7]));
				position++;
			} while (position < chars.length);
			out[count++] = new String(chars).intern();
			index += partLength;
			if (index >= length) {
				return count;
			}
			partLength = encoded.charAt(index);
		}
		return count;
	}

	@Override
	public String getDescription() {
		return Messages.get(storageMode.descriptionKey) +
				(storageMode.suffixed ? " " + Messages.getLabel(STRINGS[8]) : "");
	}

	@Override
	public String getEngineName() {
		return storageMode.engineId;
	}

	@Override
	public boolean isVolatile() {
		return storageMode.volatileStorage;
	}

	@Override
	public boolean hasSuffix() {
		return storageMode.suffixed;
	}

	@Override
	public ItemRecord getInfo(CacheRequest request) {
		String filePath = STRINGS[14];
		Long fileSize = null;
		String fileDetails = "";
		DataTable2 data;
		if (storageMode == CacheStorageMode.MEMORY) {
			DataTable2 memoryEntry = memoryCache.getIfPresent(request.getKey());
			if (memoryEntry == null) return null;
			// An empty single-column entry with this column name counts as holding no data.
			if (memoryEntry.getRowCount()==0 && memoryEntry.getColumnCount()==1 && memoryEntry.getColumn(0).getName().equals(STRINGS[5])) return null;
			data = memoryEntry;
		} else if (storageMode == CacheStorageMode.MEMORY_AND_DISK) {
			Pair3<BaseFileReference,ResourceSettings> diskEntry = diskCache.getIfPresent(request.getKey());
			if (diskEntry == null) {
				return null;
			}
			BaseFileReference fileReference = diskEntry.first;

			filePath = diskEntry.second.getFile().getPathString();
			fileSize = diskEntry.second.getFile().getSize();
			fileDetails = diskEntry.second.getFile().getDetails();
			try {
				// The file is reopened on each call, so the row and column counts reflect what is
				// on disk now.
				data = fileReference.open(true).editor.getTable();
				if (isPlaceholder(data)) {
					return null;
				}
			} catch (FileAccessException e) {
				logger.error(e);
				return null;
			}
		} else {
			throw new UnsupportedOperationException(STRINGS[1]+storageMode);
		}

		long length = data.getRowCount();
		int numberOfColumns = data.getColumnCount();
		return new ItemRecord(request, filePath, numberOfColumns, length, fileSize, fileDetails);
	}

	@Override
	public Boolean isCached(CacheRequest request) {
		if (storageMode == CacheStorageMode.MEMORY) {
			DataTable2 memoryEntry = memoryCache.getIfPresent(request.getKey());
			if (memoryEntry == null) return false;
			return !(memoryEntry.getRowCount()==0 && memoryEntry.getColumnCount()==1 && memoryEntry.getColumn(0).getName().equals(STRINGS[2]));
		} else if (storageMode == CacheStorageMode.MEMORY_AND_DISK) {
			Pair3<BaseFileReference,ResourceSettings> diskEntry = diskCache.getIfPresent(request.getKey());
			if (diskEntry == null) return false;
			BaseFileReference fileReference =  diskEntry.first;
			try {
				if (isPlaceholder(fileReference.open(true).editor.getTable())) return false;
			} catch (FileAccessException e) {
				return null;
			}
		} else {
			throw new UnsupportedOperationException(STRINGS[0]+storageMode);
		}
		return true;
	}

	// Recognises the empty single-column table that openStore writes before real data arrives
	private boolean isPlaceholder(DataTable2 data) {
		// This column name is the one openStore gives the placeholder table.
		if (data.getRowCount()==0 && data.getColumnCount()==1 && data.getColumn(0).getName().equals(STRINGS[2])) return true;
		return false;
	}	

	@Override
	public RecordSaver openStore(CacheRequest request, ResourceKey location, boolean overwrite) throws IOException {
		// The placeholder is written unless overwrite is true and data is already cached. With
		// overwrite false, an existing entry is replaced by the placeholder; with overwrite true
		// and real data cached, the entry is kept and a plain RecordSaver is returned.
		final boolean writeEmptyCache = !(overwrite && isCached(request));
		if (writeEmptyCache) {
			// One column, no rows: the shape isPlaceholder recognises.
			ChangeSet changeSet = new ChangeSet(new String[]{STRINGS[2]}, new Object[]{new String[0]}, null, Environment.system());
			if (storageMode == CacheStorageMode.MEMORY_AND_DISK) {
				final EditorFactory writer = EditorFactory.of(changeSet);
				ResourceLocator cacheHelper = this.cacheHelper;
				ResourceSettings cacheFile;
				try {
					// Creates the file in the cache directory from the request id and writes the
					// placeholder into it. Any failure is wrapped by ErrorLogger.
					cacheFile = ResourceLoader2.createFile(request.getId(), STRINGS[13], cacheHelper.getCacheDirectory());
					writer.write((DataSink) new StreamAdapter(cacheFile.getFile()), (WriteListener) null, (TaskMonitor) null);
				} catch (Exception e) {
					throw ErrorLogger.wrap(e);
				}
				ExternalFileReference fileReference = new ExternalFileReference();
				fileReference.omniFileBlueprint = new FileSource(cacheFile.getFile());
				// Registers the file so that getDiskEntry and writeToDisk can find it later.
				diskCache.put(request.getKey(), new Pair3<>(fileReference, cacheFile));
			} else if (storageMode == CacheStorageMode.MEMORY) {
				memoryCache.put(request.getKey(), changeSet);
			} else {
				throw new UnsupportedOperationException(STRINGS[0]+storageMode);
			}

			if (cachedLength != null) {
				return new BatchRowWriter(this, this, request, overwrite, cachedLength);
			}
		}

		return new RecordSaver(this, request, overwrite);
	}

	@Override
	protected void evict(CacheRequest request) {
		if (storageMode == CacheStorageMode.MEMORY_AND_DISK) {
			diskCache.invalidate(request.getKey());
		}
		if (storageMode == CacheStorageMode.MEMORY) {
			memoryCache.invalidate(request.getKey());
		}
	}

	@Override
	protected void copyEntry(CacheRequest source, CacheRequest destination) throws IOException {
		try {
			// The source is read from the memory cache. In disk mode putEntry then needs an
			// existing disk entry for the destination, or writeToDisk fails.
			putEntry(destination, getMemoryEntry(source));
		} catch (QueryException e) {
			throw ErrorLogger.wrap(e);
		}
	}

	@Override
	protected void moveEntry(CacheRequest source, CacheRequest destination, CacheRequest oldTaskFile) throws IOException {
		try {
			putEntry(destination, getMemoryEntry(source));
			// The source leaves both caches, whatever the mode.
			removeEntry(source);
			// Checked only when assertions are enabled.
			assert  (oldTaskFile.getKey().equals(destination.getKey()));
		} catch (QueryException e) {
			throw ErrorLogger.wrap(e);
		}
	}

	@Override
	public Criterion openQuery(CacheRequest request, SourceNode source) throws QueryException {		
		ProgressMonitor progress = new ProgressMonitor<>();
		progress.additional = new Progress();
		DataTable2 memoryEntry;	
		if (storageMode == CacheStorageMode.MEMORY) {
			memoryEntry = getMemoryEntry(request);
		} else if (storageMode == CacheStorageMode.MEMORY_AND_DISK) {
			BaseFileReference fileRef = getDiskEntry(request.getKey());
			try {
				memoryEntry = fileRef.open(true).editor.getTable();
			} catch (FileAccessException e) {
				throw new QueryException(e.getUserMessage());
			}
		} else {
			throw new UnsupportedOperationException(STRINGS[0]+storageMode);
		}

		ArrayList fieldMetas = request.getReadingMeta().fieldMetas;
		if (fieldMetas ==null) {
			// Without field metadata, a placeholder entry is reported as a query error and any
			// other entry as an illegal state.
			if (isPlaceholder(memoryEntry)) throw new QueryException(STRINGS[3]);
			throw new IllegalStateException(STRINGS[12]);
		}

		FieldList fieldList = FieldList.fromSources(fieldMetas, false);

		return new TableQuery3(fieldList, memoryEntry, progress);
	}

	@Override
	public String getKeyName() {
		return getEngineName();
	}

	@Override
	public Map<SyncItem, ItemRecord> buildSizeMap(List<SyncItem> items) {
		// A new DataFolder keyed by the engine name is built on every call.
		return new DataFolder(getKeyName()).buildSizeMap(items);
	}

	@Override
	public boolean isEligible(SyncItem item) {
		return new DataFolder(getKeyName()).isEligible(item);
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	protected void logOpen() throws Exception {
		if (infoLogging) logger.info(getLogName() + STRINGS[11]);
	}

	@Override
	protected void logClose() {
		if (infoLogging) logger.info(getLogName() + STRINGS[6]);
	}

	public Pair3<BaseFileReference,ResourceSettings> getFromDiskCache(CacheRequestKey location) throws QueryException {
		Pair3<BaseFileReference,ResourceSettings> fileReference = diskCache.getIfPresent(location);
		if (fileReference == null) {
			// CacheInvalidator is told about the missing key before the exception is thrown.
			CacheInvalidator.getInstance().notifyMissing(location);
			throw new QueryException(STRINGS[10]+location.getName()+STRINGS[9]);
		}
		return fileReference;
	}
	
	private BaseFileReference getDiskEntry(CacheRequestKey location) throws QueryException {
		return getFromDiskCache(location).first;
	}

	public ChangeSet getMemoryEntry(CacheRequest request) throws QueryException {
		ChangeSet changeSet = memoryCache.getIfPresent(request.getKey());
		if (changeSet == null) {
			// Same miss handling as getFromDiskCache; the message uses the request id.
			CacheInvalidator.getInstance().notifyMissing(request.getKey());
			throw new QueryException(STRINGS[16]+request.getId()+STRINGS[15]);
		}
		return changeSet;
	}

	public void putEntry(CacheRequest request, ChangeSet changeSet) throws IOException {
		// The static memoryCache is the lock, so the put and the disk rewrite are serialised
		// across all engine instances.
		synchronized (memoryCache) {
			try {
				memoryCache.put(request.getKey(), changeSet);
				if (storageMode == CacheStorageMode.MEMORY_AND_DISK) {
					// writeToDisk reads the entry back through getMemoryEntry, so the put above
					// must come first.
					writeToDisk(request);
				}
			} catch (IOException x) {
				throw x;
			}
		}
		// Runs outside the lock: ResourceLocator is initialised only when no Bean instance exists.
		if (Bean.getInstance() == null) {
			ResourceLocator.initialize("");
		}
	}

	private void writeToDisk(CacheRequest request) throws IOException {
		try {
			// Reopens the file registered by openStore and rewrites its own sink with the memory
			// table, then commits.
			EditorFactory tempWriter = getDiskEntry(request.getKey()).open(true).editor;
			EditorFactory finalWriter = tempWriter.withData((DataTable2) getMemoryEntry(request));
			finalWriter.write(tempWriter.getSink(), (WriteListener) null, (TaskMonitor) null);
			finalWriter.commit();
		}
		catch (FileAccessException | QueryException e) {
			logger.error(e);
			throw new LocalizedException2(STRINGS[7]);
		}
		catch (Exception e) {
			throw ErrorLogger.wrap(e);
		}
	}	

	public void cleanUpDiskCache() {
		// Performs pending expiry and removal-listener work now instead of waiting for later cache
		// activity.
		diskCache.cleanUp();
	}

	public void cleanUpMemoryCache() {
		memoryCache.cleanUp();
	}	

	public void removeEntry(CacheRequest request) {
		memoryCache.invalidate(request.getKey());
		diskCache.invalidate(request.getKey());
	}

	@Override
	public StorageCleaner getCacheHelper() {
		// Returns null in memory mode, where no cache files exist.
		return storageMode == CacheStorageMode.MEMORY_AND_DISK ? cacheHelper : null;
	}
}
