package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * Something that stands for a resource and hands it on.
 */
public interface ResourceSource2 {

	Resource getResource();

	/** The resource that the source writes to; by default the one it stands for. */
	default Resource getTargetResource() {
		return getResource();
	}
}
