package com.quarelia.util;

/** A cached value that knows whether it is still valid: the production drops one read back from disk by its state. */
interface CachedResult {

	boolean isStale();
}
