package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import com.quarelia.util.StreamUtil;
import com.quarelia.util.Task5;
import com.quarelia.util.res.Resource;

/**
 * Reads the whole of the picture file that the user chose in {@link ImageFileChooser}; runs under the chooser's
 * progress dialog.
 */
public class ReadResourceTask extends Task5<byte[], IOException> {
	final ImageFileChooser owner;
	final Resource resource;

	public ReadResourceTask(ImageFileChooser owner, Resource resource) {
		this.owner = owner;
		this.resource = resource;
	}

	@Override
	public byte[] call() throws IOException {
		final InputStream in = resource.openStream(getStatus());
		return StreamUtil.readFully(in, true, -1);
	}
}
