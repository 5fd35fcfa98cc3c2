package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.quarelia.entity.StorageRef;

/**
 * The storages the program knows: the current (connected) storage, the local one on this machine,
 * and the tables each cleanable store holds, by the store's key.
 */
public final class StorageRegistry {

	private static final StorageRegistry INSTANCE = new StorageRegistry();

	/** The local storage: its id is the empty id that tables without a storage id are given. */
	private static final StorageRef LOCAL = new StorageRef();

	static {
		LOCAL.storageRefWebSafeId = "";
	}

	private volatile StorageRef current;

	private final Map<String, List<SyncItem>> tables = new ConcurrentHashMap<>();

	private StorageRegistry() {
	}

	public static StorageRegistry getInstance() {
		return INSTANCE;
	}

	public static StorageRef getLocal() throws ProcessingException3 {
		return LOCAL;
	}

	/** The current storage; fails while none is set. */
	public StorageRef getCurrent() throws ProcessingException3 {
		final StorageRef ref = current;
		if (ref == null) {
			throw new ProcessingException3("no current storage");
		}
		return ref;
	}

	public void setCurrent(StorageRef current) {
		this.current = current;
	}

	/** Records a table of the store with the given key. */
	public void addTable(String keyName, SyncItem table) {
		tables.computeIfAbsent(keyName, k -> new CopyOnWriteArrayList<>()).add(table);
	}

	/** A copy of the list of the tables of the owner's store. */
	public List<SyncItem> listTables(CleanableOwner owner) throws ProcessingException3 {
		final List<SyncItem> list = tables.get(owner.getKeyName());
		return list == null ? new ArrayList<>() : new ArrayList<>(list);
	}
}
