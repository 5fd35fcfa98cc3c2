package com.quarelia.util.res;

import com.quarelia.util.HashedValue;

import java.io.IOException;

/** The key of a loaded resource (read by the resource loader); the kinds of resources extend it. The cache does not count
 * its accesses.
 */
public abstract class ResultKey extends HashedValue<ResourceEntry, ResultKey> {

	/** Whether a local file is read with its checksum. */
	public boolean includeCrcIfLocal;

	/** Loads the resource (the factory of the loaded resources calls it). */
	public abstract ResourceEntry getResource() throws IOException;
}
