package com.quarelia;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceRoots;

/**
 * The places of the program's environment on this machine.
 */
public final class Environments {

	private Environments() {
	}

	/**
	 * The primary base of this installation: the root location that its files are found under
	 * ({@link ResourceRoots#getRoot()}), or null where none is found.
	 */
	public static Resource getPrimaryBase() {
		return ResourceRoots.getRoot();
	}
}
