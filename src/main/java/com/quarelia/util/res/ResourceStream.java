package com.quarelia.util.res;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * The stream of a resource's contents, opened for reading, with the resource that it reads.
 */
public class ResourceStream extends FilterInputStream {

	/** The resource whose contents the stream gives. */
	public final Resource resource;

	public ResourceStream(final Resource resource) throws IOException {
		super(resource.openStream());
		this.resource = resource;
	}
}
