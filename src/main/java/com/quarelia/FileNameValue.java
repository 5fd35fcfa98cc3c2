package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * A value that names a file: the resource it stands for (the value of a {@link NameEditor2}).
 */
public class FileNameValue implements ResourceHolder {

	private Resource resource;

	@Override
	public Resource getResource() {
		return resource;
	}

	/** The file that the value names (its resource). */
	public Resource getOutputFile() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}
}
