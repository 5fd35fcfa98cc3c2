package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * Lets go of the resources that a text pane showed once it is refreshed ({@link ReleaseTask}): each resource
 * releases what it holds open, and goes where it was disposed.
 */
public final class ResourceReleaser {

	private ResourceReleaser() {
	}

	public static void release(final Resource resource) {
		if (resource != null) {
			resource.release();
		}
	}
}
