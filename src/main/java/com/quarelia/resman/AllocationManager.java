package com.quarelia.resman;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shares the disk among the stores: applies the allocation settings of the disk allocation service (a fixed
 * size or a ratio of the usable space, and an optional location for each store), and answers each store's
 * capacity and location by its key.
 */
public class AllocationManager {

	/** The allocation manager that the disk allocation service and the stores share. */
	public static final AllocationManager instance = new AllocationManager(null);

	/** The shared allocation manager, under the name by which the stores locate their folders. */
	public static final AllocationManager ResourceLocator = instance;

	private static String[] defaults;

	private final ResourceManager owner;

	private final List<StorageCleanable> records = new CopyOnWriteArrayList<>();
	private final List<ManagedResource> servers = new CopyOnWriteArrayList<>();

	private final Map<String, Long> capacities = new ConcurrentHashMap<>();

	private final Map<String, Path> locations = new ConcurrentHashMap<>();

	private volatile DiskAllocationService service;

	public AllocationManager(ResourceManager owner) {
		this.owner = owner;
	}

	void register(DiskAllocationService service) {
		this.service = service;
	}

	/**
	 * Applies the settings that the disk allocation service holds.
	 */
	void load() {
		if (service != null) {
			apply(service.getSettings(), false);
		}
	}

	/**
	 * Saves the settings through the disk allocation service, which applies and stores them.
	 */
	void save(DiskManagerSettings settings) {
		if (service != null) {
			service.setSettings(settings);
		} else {
			apply(settings, false);
		}
	}

	/**
	 * Works out each allocation's capacity and location, gives each store its capacity and, with
	 * {@code cleanUp}, has each store clean up down to it.
	 */
	void apply(DiskManagerSettings settings, boolean cleanUp) {
		final long usable = Math.max(0L, getUsableSpace(settings));
		capacities.clear();
		locations.clear();
		for (DiskAllocationSettings allocation : settings.diskAllocations) {
			if (allocation.uniqueName == null) {
				continue;
			}
			Long capacity = null;
			if (allocation.fixedSize != null) {
				capacity = allocation.fixedSize;
			} else if (allocation.ratioSize != null) {
				capacity = (long) (usable * allocation.ratioSize);
			}
			if (capacity != null) {
				capacities.put(allocation.uniqueName, capacity);
			}
			if (allocation.location != null && !allocation.location.isEmpty()) {
				locations.put(allocation.uniqueName, Paths.get(allocation.location));
			}
		}
		for (StorageCleanable record : records) {
			final Long capacity = capacities.get(record.getKey());
			if (capacity == null) {
				continue;
			}
			record.setCapacity(capacity);
			if (cleanUp) {
				record.cleanUp(capacity);
			}
		}
	}

	/**
	 * Registers the resource of the server program (its data manager's store), whose data the resource manager
	 * looks after in the folder that the allocations give its name.
	 */
	public void registerServer(ManagedResource resource) {
		servers.add(resource);
	}

	/** Registers a store whose size the allocations keep within its capacity, and gives it the capacity it has. */
	public void registerStorageCleaner(StorageCleanable store) {
		records.add(store);
		final Long capacity = lookup(store.getKey());
		if (capacity != null) {
			store.setCapacity(capacity);
		}
	}

	/** The capacity allocated to the store with the given key, or null where the settings give none. */
	public Long lookup(String key) {
		return capacities.get(key);
	}

	/** The folder allocated to the store with the given key, or null where the settings name none. */
	public Path findPath(String key) {
		return locations.get(key);
	}

	List<StorageCleanable> getRecords() {
		return records;
	}

	/** The folder of the disk allocation service's data, whose disk the allocations share. */
	private File dataRoot() {
		return service.getRootStore().toFile();
	}

	Long getPhysicalSize() {
		return dataRoot().getTotalSpace();
	}

	/** The usable space of the data disk above the free space that the settings keep in reserve. */
	Long getUsableSpace(DiskManagerSettings settings) {
		final long reserved = settings.reservedDiskFreeSpace == null ? 0L : settings.reservedDiskFreeSpace;
		return dataRoot().getUsableSpace() - reserved;
	}

	ArrayList<DiskAllocationRuntime> getAllocations() {
		final ArrayList<DiskAllocationRuntime> result = new ArrayList<>();
		final File root = dataRoot();
		for (StorageCleanable record : records) {
			final DiskAllocationRuntime runtime = new DiskAllocationRuntime();
			runtime.uniqueName = record.getKey();
			runtime.displayName = record.getLabel();
			runtime.usedSpace = record.getUsedSize();
			runtime.maxSize = lookup(record.getKey());
			final Path location = findPath(record.getKey());
			final File folder = location == null ? root : location.toFile();
			runtime.physicalDiskSize = folder.getTotalSpace();
			runtime.usablePhysicalDiskSize = folder.getUsableSpace();
			runtime.currentLocation = folder.toString();
			result.add(runtime);
		}
		return result;
	}

	public static String[] loadDefaults() {
		return defaults;
	}

	public static void reset(String[] defaults) {
		AllocationManager.defaults = defaults;
	}
}
