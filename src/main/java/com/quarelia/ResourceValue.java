package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * A chosen resource, as a file field hands it on.
 */
public class ResourceValue {

	private final Resource path;

	public ResourceValue(final Resource path) {
		this.path = path;
	}

	public Resource getPath() {
		return path;
	}
}
