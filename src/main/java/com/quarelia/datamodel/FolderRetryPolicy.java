package com.quarelia.datamodel;

import com.quarelia.RetryPolicy;

/**
 * How the reads of the folder source block are retried (FolderLocationHandler): half a minute for one attempt, two
 * further attempts, the first after a second and at most ten seconds apart.
 */
public final class FolderRetryPolicy extends RetryPolicy {

	public static final FolderRetryPolicy INSTANCE = new FolderRetryPolicy();

	private FolderRetryPolicy() {
		super(30000, 2, 1000, 10000);
	}
}
