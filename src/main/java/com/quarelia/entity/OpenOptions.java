package com.quarelia.entity;

import com.quarelia.AccessMode;

/**
 * How {@link ProjectOpener} opens a project: the access mode that is asked for.
 */
public final class OpenOptions {

	public final AccessMode mode;

	public OpenOptions(AccessMode mode) {
		this.mode = mode;
	}
}
