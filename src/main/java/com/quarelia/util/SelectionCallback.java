package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Checks, while the progress dialog shows, that the file or address chosen in a {@link FileOpenPanel} can be read:
 * it must exist and open.
 */
class SelectionCallback extends Task5<Void, Exception> {

	final FileOpenPanel owner;

	final Resource resource;

	SelectionCallback(final FileOpenPanel owner, final Resource resource) {
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public Void call() throws Exception {
		if (!resource.exists()) {
			throw new FileNotFoundException(resource.getPath());
		}
		try (InputStream in = resource.openStream()) {
			in.read();
		}
		return null;
	}
}
