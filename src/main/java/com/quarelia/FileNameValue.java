package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * A value that names a file: the resource it stands for (the value of a {@link NameEditor2}).
 */
public class FileNameValue {

	private Resource resource;

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}
}
