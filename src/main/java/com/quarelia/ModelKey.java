package com.quarelia;

import com.quarelia.util.res.Resource;

public enum ModelKey {
	BLANK_PROJECT(null);

	/** The project file the template's model is read from; null where the model is made afresh (the blank project). */
	private final Resource resource;

	ModelKey(Resource resource) {
		this.resource = resource;
	}

	public Resource getResource() {
		return resource;
	}
}
