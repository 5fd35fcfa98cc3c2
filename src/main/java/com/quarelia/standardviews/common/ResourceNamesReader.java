/*
 * Wraps the listing of a view type's resource names as a task whose call returns the owner's set
 * of names.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ResourceRoot;
import com.quarelia.util.RequestException;
import com.quarelia.util.Task5;

import java.util.Set;

/** Lists the resource names of a view type, under the registry's lock. */
class ResourceNamesReader extends Task5<Set<String>, RequestException> {
	final ResourceEditor owner;
	final GroupDefinition viewTypeRegistry;
	final ResourceRoot originUUID;
	final String vizID;
	ResourceNamesReader(ResourceEditor owner, GroupDefinition viewTypeRegistry, ResourceRoot originUUID, String vizID) {
		this.owner = owner;
		this.viewTypeRegistry = viewTypeRegistry;
		this.originUUID = originUUID;
		this.vizID = vizID;
	}
	@Override
	public Set<String> call() throws RequestException {
		// Unlike the other resource tasks, this one also carries the registry, which is handed to
		// listResourceNames along with the origin and the view type id.
		return this.owner.listResourceNames(this.viewTypeRegistry, this.originUUID, this.vizID);
	}
}
