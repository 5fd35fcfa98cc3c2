/*
 * Works out which of a CleanableOwner's tables to give up, oldest first, until the remaining size
 * drops below a byte limit given by the caller. cleanUp lists the owner's tables through
 * StorageRegistry and leaves out those without a creation time or tied to a block the platform
 * supports. It then repeatedly takes the first table the owner calls eligible and counts that
 * table's recorded end value as freed. Subclasses supply the storage path and the current size.
 * Capacity comes from AllocationManager or from 80% of usable disk space and is cached.
 */
package com.quarelia;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.quarelia.resman.AllocationManager;
import com.quarelia.resman.StorageCleanable;
import com.quarelia.resman.WarningManager;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;

public abstract class StorageCleaner<T extends CleanableOwner> implements StorageCleanable {
	protected final T owner;

	/**
	 * Set while cleanUp runs: compareAndSet lets only one call proceed at a time, and the finally
	 * block clears the flag.
	 */
	private final AtomicBoolean running = new AtomicBoolean();

	/**
	 * Cached capacity in bytes, null until getCapacity or setCapacity fills it; volatile so that
	 * the unlocked null check sees writes from other threads.
	 */
	private volatile Long capacity;

	private Consumer<StorageCleanable> listener;

	/**
	 * Message fragments for log text, getLabel and getType, filled once by the static block below.
	 */
	private static final String[] STRINGS;

	static {
		// Decodes the string table: two blocks of length-prefixed segments, each block with its own key
		final String[] decoded = new String[21];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0019';
		int blockKey = 122;
		boolean secondBlock = false;
		int position = -1;

		if (data.length() != 0) while (true) {
			position++;
			final char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 85;
						break;
					case 1:
						mask = 76;
						break;
					case 2:
						mask = 86;
						break;
					case 3:
						mask = 12;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 76;
						break;
					default:
						mask = 69;
						break;
				}
				chars[index] = (char)(chars[index] ^ (blockKey ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}

			if (secondBlock) {
				break;
			}

			secondBlock = true;
			data = "";
			dataLength = data.length();
			segmentLength = '\u001e';
			blockKey = 62;
			position = -1;
		}

		STRINGS = decoded;
	}

	protected StorageCleaner(T owner) {
		this.owner = owner;
	}

	public final long getCapacity() {
		final boolean debugMode = CleanableOwner.isDebugMode();

		if (capacity == null) {
			synchronized (this) {
				
				// A stored allocation for this key takes precedence over the estimate from the
				// disk.
				final Long cached = AllocationManager.instance.lookup(getKey());
				
				if (cached == null) {
					final long usableSpace = getStoragePath().toFile().getUsableSpace();
					// 80% of usable space, truncated: 1,000,000 usable bytes gives 800,000.
					capacity = (long)(usableSpace * 0.8);

					if (debugMode) {
						capacity = cached;
					}
				} else {
					capacity = cached;
				}
			}
		}

		return capacity;
	}

	@Override
	public void setCapacity(long capacity) {
		this.capacity = capacity;
	}

	@Override
	public String getKey() {
		return owner.getKeyName();
	}

	@Override
	public String getLabel() {
		return Messages.localize(STRINGS[1]);
	}

	@Override
	public void setListener(Consumer<StorageCleanable> listener) {
		this.listener = listener;
	}

	@Override
	public void cleanUp(long removalLimit) {
		final boolean debugMode = CleanableOwner.isDebugMode();
		
		// A second concurrent call returns at once instead of waiting.
		if (!running.compareAndSet(false, true)) {
			return;
		}

		try {
			final List<SyncItem> itemsAll = StorageRegistry.getInstance().listTables(owner);
			final Map<SyncItem, ItemRecord> itemRecordMap = owner.buildSizeMap(itemsAll);

			// tables without a creation time and tables of enabled blocks are left out
			final List<SyncItem> items = itemsAll.stream().filter(table -> {
				if (table.getCreated() == null) {
					owner.getLogger().warn(STRINGS[17] + table.describe() + STRINGS[14]);
					
					return false;
				}

				// Tables owned by a storage block always stay candidates; any other owner is
				// looked up as a block and stays only if the platform doesn't support it or the
				// lookup fails.
				if (table.getOwnerType() == BlockType2.STORAGE_BLOCK) {
					return true;
				}

				final String blockPath = table.getOwnerPath();

				try {
					final BlockEntry blockEntry = BlockEntry.forName(blockPath);

					if (!PlatformSettings.instance.supports(blockEntry)) {
						return true;
					}

					owner.getLogger().info(STRINGS[6] + table.describe());
					return false;
				} catch (ApplicationException | CancelledException e) {
					owner.getLogger().error(STRINGS[4], e);
				}

				return true;
			}).sorted((t1, t2) -> {
				Long date1 = t1.getLatestTime();
				Long date2 = t2.getLatestTime();

				if (date1 == null) {
					if (date2 == null) {
						return 0;
					} else {
						return 1;
					}

				} else {
					if (date2 == null) {
						return -1;
					}

					return date1.compareTo(date2);
				}
			}).collect(Collectors.toList());

			final Long usedSize;

			final Long totalSize = currentSize();
			// A null total means the size can't be counted, so nothing is done.
			if (totalSize == null) {
				return;
			}

			long unmangedStorageSize = 0;
			{
				usedSize = getUsedSize();
				if (usedSize != null) {
					// The part of the total that getUsedSize doesn't cover; unless a subclass
					// overrides getUsedSize, both values come from currentSize.
					unmangedStorageSize = totalSize - usedSize;

					final long allocationSize = getCapacity();
					final double ratio = (double)unmangedStorageSize / allocationSize;
					// Warns when that unmanaged part exceeds half the capacity, e.g. 60 GB against
					// 100 GB gives 0.6.
					if (ratio > 0.5) {
						owner.getLogger().warn(STRINGS[15] + SizeAndTimeFormatter.getCurrent().formatBytes(unmangedStorageSize) +
								STRINGS[13] + SizeAndTimeFormatter.getCurrent().formatPercent(ratio) +
								STRINGS[18] +
								SizeAndTimeFormatter.getCurrent().formatBytes(allocationSize));
					}

					// Already under the limit: flag low allocation, log the sizes and stop before
					// picking any table.
					if (usedSize < removalLimit) {
						WarningManager.instance.updateDiskAllocationLow(this);

						owner.getLogger().warn(STRINGS[20] + SizeAndTimeFormatter.getCurrent().formatBytes(removalLimit));
						owner.getLogger().warn(STRINGS[12] + SizeAndTimeFormatter.getCurrent().formatBytes(totalSize));
						owner.getLogger().warn(STRINGS[5] + SizeAndTimeFormatter.getCurrent().formatBytes(usedSize));
						owner.getLogger().warn(STRINGS[0] + SizeAndTimeFormatter.getCurrent().formatBytes(unmangedStorageSize));

						return;
					}
				}
			}

			long skippedSize = 0;

			// Unboxed into a long, so a null from currentSize here raises an exception that the
			// catch block reports.
			long measuredSize = currentSize();

			boolean traceTables = true;

			while (true) {
				// Remaining bytes after taking out picked tables and the unmanaged part: measured
				// 100, skipped 30 and unmanaged 10 leave 60.
				Long currentSize = measuredSize - skippedSize - unmangedStorageSize;

				if (currentSize == null) {
					return;
				}

				owner.getLogger().debug(STRINGS[7] + SizeAndTimeFormatter.getCurrent().formatBytes(currentSize) + STRINGS[10] + SizeAndTimeFormatter.getCurrent().formatBytes(removalLimit));

				// With a limit of 50, the 60 above is still over it, so another table is picked.
				if (currentSize < removalLimit) {
					WarningManager.instance.updateDiskAllocationLow(this);
					owner.getLogger().debug(STRINGS[3] + SizeAndTimeFormatter.getCurrent().formatBytes(removalLimit));
					return;
				}

				if (items.isEmpty()) {
					owner.getLogger().error(STRINGS[16]);
					return;
				}

				if (traceTables) {
					owner.getLogger().trace(STRINGS[19]);
					traceTables(items, itemRecordMap);
					traceTables = false;
				}

				SyncItem selected = null;
				// Takes the oldest eligible table in sort order; ineligible ones stay in the list
				// and are checked again on the next pass.
				for (SyncItem table : items) {
					if (!owner.isEligible(table)) {
						continue;
					}

					owner.getLogger().warn(STRINGS[2] + table.describe() + "");
					selected = table;
					break;
				}

				if (selected == null) {
					owner.getLogger().error(STRINGS[9] + getKey());
					return;
				}

				ItemRecord tableRecord = itemRecordMap.get(selected);

				// Without a usable record, currentSize is measured again instead of the table's
				// end value being added to skippedSize.
				if (tableRecord == null || tableRecord.getEnd() == null) {
					measuredSize = currentSize();
					if (debugMode) {
						skippedSize = skippedSize + tableRecord.getEnd();
					}
				} else {
					skippedSize = skippedSize + tableRecord.getEnd();
				}

				items.remove(selected);
			}

		} catch (Throwable e) {
			ErrorReporter2.report(e);
			ErrorReporter3.reportWithCaller(e);
		} finally {
			running.set(false);
		}
	}

	private void traceTables(List<SyncItem> items, Map<SyncItem, ItemRecord> itemRecordMap) {
		// Does nothing unless trace logging is on; each line pairs a table's description with its
		// record note, or null when the table has no record.
		if (owner.getLogger().isTraceEnabled()) {
			items.forEach(table -> {
				ItemRecord itemRecord = itemRecordMap.get(table);

				String lastUsed = itemRecord == null ? null : itemRecord.getNote();
				
				owner.getLogger().trace(table.describe() + STRINGS[8] + lastUsed);
			});
		}
	}

	public boolean isRunning() {
		return running.get();
	}

	void notifyListener() {
		if (listener == null) {
			return;
		}

		listener.accept(this);
	}

	@Override
	public String getType() {
		return STRINGS[11];
	}

	/**
	 * Defaults to currentSize; cleanUp subtracts it from the total to get the unmanaged part.
	 */
	public Long getUsedSize() {
		return currentSize();
	}

	/** The folder whose disk the storage lives on. */
	public abstract Path getStoragePath();

	/** The bytes the storage holds now, or null when they can't be counted. */
	public abstract Long currentSize();
}
