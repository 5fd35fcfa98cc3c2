package com.quarelia.datamodel;

/**
 * The definitions whose output names the tasks look up their outputs by.
 */
public final class ResultKeys {

	/** The pivot block ({@link SyncTask}). */
	public static final HeaderDescriptor PIVOT = HeaderDescriptor.INSTANCE;

	private ResultKeys() {
	}
}
