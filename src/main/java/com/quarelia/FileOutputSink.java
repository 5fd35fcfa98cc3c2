package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

import com.quarelia.util.res.Resource;

/**
 * The copier that writes to a file resource, at its end where asked to append
 * (the {@link ResourceFileStore} of a resource that its users read back).
 */
public class FileOutputSink extends ResourceFileStore {

	public final Resource resource;
	private final boolean append;

	/**
	 * @param append whether output goes to the end of the file rather than replacing it
	 */
	public FileOutputSink(Resource resource, boolean append) {
		super(resource);
		this.resource = resource;
		this.append = append;
	}

	@Override
	public OutputStream openOutput() throws IOException {
		return resource.openOutputStream(null, append, false);
	}
}
