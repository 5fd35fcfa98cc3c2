/*
 * Wraps one resource lookup as a task that yields a value: call asks the owner to open the named
 * resource of the view type and returns its HttpResponse2.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ResourceRoot;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.RequestException;
import com.quarelia.util.Task5;

/** Reads a resource of a view type, under the registry's lock. */
class ResourceFileReader extends Task5<HttpResponse2, RequestException> {
	final ResourceEditor owner;
	final ResourceRoot originUUID;
	final String vizID;
	final String resourceName;
	ResourceFileReader(ResourceEditor owner, ResourceRoot originUUID, String vizID, String resourceName) {
		this.owner = owner;
		this.originUUID = originUUID;
		this.vizID = vizID;
		this.resourceName = resourceName;
	}
	@Override
	public HttpResponse2 call() throws RequestException {
		// A RequestException from the owner propagates out of call unchanged.
		return this.owner.openResourceFile(this.originUUID, this.vizID, this.resourceName);
	}
}
