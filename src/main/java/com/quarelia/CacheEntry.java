package com.quarelia;

/**
 * The entry of one project in a {@link ResourceCache}: its key, and the
 * project session once it is opened. An opened entry is held strongly by the
 * cache until it is flushed.
 */
class CacheEntry {

	final BlockEntry key;
	final ResourceCache store;
	final EventDispatcher2 dispatcher;
	private volatile ProjectSession project;

	CacheEntry(ResourceCache store, BlockEntry key) {
		this.store = store;
		this.key = key;
		this.dispatcher = store.getDispatcher();
	}

	/**
	 * @return the open session of the project, loaded first where it is not.
	 */
	synchronized ProjectSession open() throws CancelledException, ProjectNotFoundException {
		ProjectSession current = this.project;
		if (null != current && !current.isClosed()) {
			return current;
		}
		KeyedResult state = this.store.loadState(this.key);
		current = new ProjectSession(this, this.key, state);
		this.project = current;
		this.store.track(this, true);
		return current;
	}

	/**
	 * @return Null if the project is not currently loaded.
	 */
	ProjectSession getProject() {
		ProjectSession current = this.project;
		return (null == current || current.isClosed()) ? null : current;
	}

	Object getValue() {
		return getProject();
	}

	/** Releases the strong hold of the cache on the entry. */
	void flush() {
		this.store.track(this, false);
	}

	void log(String message) {
		this.store.logInfo(this.key.getName() + ": " + message);
	}
}
