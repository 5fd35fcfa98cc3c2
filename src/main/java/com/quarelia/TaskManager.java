package com.quarelia;

/**
 * The running loads of data files, by the cache key of their project and the key of the file: the same loads that
 * {@link DataFileLoader} runs and cancels.
 */
public final class TaskManager {

	private TaskManager() {
	}

	/** Cancels the running load of the file with the given key in the cache of the given project, where one runs. */
	public static void cancel(final String systemCode, final String filePath) {
		DataFileLoader.cancel(systemCode, filePath);
	}
}
