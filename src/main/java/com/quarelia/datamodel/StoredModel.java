package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

/**
 * A model kept in a resource, with what it records about itself (BaseOperation.loader reads it).
 */
public class StoredModel {

	public final Resource resource;

	private final ModelInfo info;

	public StoredModel(Resource resource, ModelInfo info) {
		this.resource = resource;
		this.info = info;
	}

	public ModelInfo getInfo() {
		return info;
	}
}
