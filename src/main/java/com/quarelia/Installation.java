package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * An installation of the program: the folder it is installed in (UpdateManager hands its path to the manual update).
 */
public class Installation {

	private final Resource location;

	public Installation(final Resource location) {
		this.location = location;
	}

	/** The folder the program is installed in. */
	public Resource getLocation() {
		return location;
	}
}
