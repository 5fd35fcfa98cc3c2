/*
 * Copier backed by one Resource: its name is the resource's file name, existence is checked by
 * passing 5000 to exists, input goes through ResourceDataSource, and output is the resource's own
 * stream; close releases nothing.
 */
package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;

import com.quarelia.util.res.Resource;

public class ResourceFileStore extends ResourceCopier {

	private final Resource file;
	
	public ResourceFileStore(Resource file) {
		this.file = file;
	}
	
	@Override
	public String getName() {
		return file.getFileName();
	}

	@Override
	public boolean exists() throws IOException {
		return file.exists(5000);
	}

	@Override
	public DataSource2 openInput() throws IOException {
		return new ResourceDataSource(file);
	}

	@Override
	public OutputStream openOutput() throws IOException {
		return file.getOutputStream();
	}

	@Override
	public void close() throws IOException {
	}
}
