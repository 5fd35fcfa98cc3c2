package com.quarelia.pub;

import com.quarelia.ConfigFileReader;
import com.quarelia.util.res.Resource;

/** Which resources the program leaves out where the user hands it some (a drop on a text pane). */
public final class ResourceFilters {

	private ResourceFilters() {
	}

	/** Whether the resource the source reads is one that listings leave out (see {@link Resource#isExcluded()}). */
	public static boolean isExcluded(ConfigFileReader reader) {
		final Resource resource = reader.getResource();
		return resource != null && resource.isExcluded();
	}
}
