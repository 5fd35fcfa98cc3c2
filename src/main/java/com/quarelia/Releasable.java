package com.quarelia;

/**
 * A component that holds on to something (an image, a painter) until it is let go: the clean-up of a closed view
 * (ComponentCleanupFilter) releases each one it meets.
 */
public interface Releasable {

	/** Lets go of what the component holds; it is no longer shown. */
	void release();
}
