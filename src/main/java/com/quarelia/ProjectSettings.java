package com.quarelia;

/**
 * The settings of a project as the block cache sees them: the block entry that holds the project's data
 * (ProjectCache.loadFrom unloads its cached blocks).
 */
public class ProjectSettings {

	private final BlockEntry handler;

	public ProjectSettings(final BlockEntry handler) {
		this.handler = handler;
	}

	/** @return the block entry of the project's data */
	public BlockEntry getHandler() {
		return this.handler;
	}
}
