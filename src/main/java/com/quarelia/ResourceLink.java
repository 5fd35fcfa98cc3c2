package com.quarelia;

import com.quarelia.util.res.Resource;

/** A link filter of a file search: the files under the resource whose name is in the filter's column. */
public class ResourceLink extends FilterGroup2 {

	/** The folder that the linked files are found in. */
	public final Resource resource;

	public ResourceLink(Resource resource, String name, String column) {
		super(name, column);
		this.resource = resource;
	}
}
