package com.quarelia;

/**
 * The core of the running server: the one storage engine that keeps the server's query results, in memory and on
 * disk. The resource manager registers its storage cleaner at start-up, so that the disk store is kept within the
 * space that the server allots.
 */
public class ServerCore {

	private static ServerCore instance;

	private final CacheStorageEngine storage;

	private ServerCore(CacheStorageEngine storage) {
		this.storage = storage;
	}

	/** The server's core, made on first use. */
	public static synchronized ServerCore getInstance() {
		if (instance == null) {
			instance = new ServerCore(new CacheStorageEngine(CacheStorageMode.MEMORY_AND_DISK));
		}
		return instance;
	}

	/** The storage engine of the server's results. */
	public CacheStorageEngine getStorage() {
		return storage;
	}
}
