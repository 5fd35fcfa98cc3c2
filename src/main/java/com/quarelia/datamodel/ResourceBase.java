package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

/**
 * The address of a resource, as its subclasses build it from the resource ({@link UrlBuilder}, {@link EndpointUrl}).
 */
public abstract class ResourceBase {

	/** The resource whose address is built; null where there is none. */
	protected final Resource resource;

	protected ResourceBase(Resource resource) {
		this.resource = resource;
	}

	/** @return the address of the resource, or null where there is no resource */
	public abstract String buildUrl();
}
