package com.quarelia;

import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * A connection to a database file given as a resource (an Access file that a source reads, see the legacy
 * ComponentFactory): the file that the connection opens.
 */
public class ResourceConnection {

	private final Resource resource;

	public ResourceConnection(Resource resource) {
		this.resource = resource;
	}

	/** The file of the connection; the task shows the progress of getting it. */
	public Resource getResource(TaskNode task) {
		return resource;
	}
}
