package com.quarelia.datamodel;

/**
 * What a stored model records about itself: the version of the program that made it.
 */
public class ModelInfo {

	public final AppVersion version;

	public ModelInfo(AppVersion version) {
		this.version = version;
	}
}
