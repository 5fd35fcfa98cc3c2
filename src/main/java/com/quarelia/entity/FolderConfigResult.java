package com.quarelia.entity;

import com.quarelia.util.res.Resource;

/**
 * Where a folder's configuration comes from, as {@link FolderConfigHelper#locate} finds it: the configuration that
 * holds in the folder, and the folder at or above it that keeps it in a file of its own (none where only the
 * server's default configuration holds).
 */
public class FolderConfigResult {

	/** The folder that keeps a configuration in a file of its own. */
	public static class Origin {
		/** The folder that holds the configuration file. */
		public final Resource location;

		Origin(Resource location) {
			this.location = location;
		}
	}

	/** The configuration that holds in the folder. */
	public final FolderConfig2 config;
	/** The folder the configuration comes from, or null where it is the server's default one. */
	public final Origin metadata;

	FolderConfigResult(FolderConfig2 config, Resource location) {
		this.config = config;
		this.metadata = location == null ? null : new Origin(location);
	}
}
