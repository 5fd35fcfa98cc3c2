package com.quarelia;

/**
 * The data-store context of the data-file loads ({@link DataFileLoader}): the data store of the current session, the
 * default data store and the storage of the loaded blocks. Where no data store is open, {@link #current()} and
 * {@link #defaultDataStore()} report it with a {@link ProcessingException3}.
 */
public final class Errors {

	private static volatile Errors current;

	private static volatile DataStore defaultStore;

	private static volatile BlockStorage storage;

	private final DataStore dataStore;

	public Errors(final DataStore dataStore) {
		this.dataStore = dataStore;
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	/** The context of the data store that the current session works in. */
	public static Errors current() throws ProcessingException3 {
		final Errors context = current;
		if (context == null) {
			throw new ProcessingException3("No current data store");
		}
		return context;
	}

	/** The data store of loads that do not go into the current one. */
	public static DataStore defaultDataStore() throws ProcessingException3 {
		final DataStore store = defaultStore;
		if (store == null) {
			throw new ProcessingException3("No default data store");
		}
		return store;
	}

	/** The persistent storage of the loaded blocks, made on first use. */
	public static BlockStorage blockStorage() {
		BlockStorage result = storage;
		if (result == null) {
			synchronized (Errors.class) {
				result = storage;
				if (result == null) {
					result = new BlockStorage(true);
					storage = result;
				}
			}
		}
		return result;
	}
}
