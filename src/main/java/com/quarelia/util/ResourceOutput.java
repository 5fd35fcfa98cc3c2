package com.quarelia.util;

import java.io.OutputStream;

/**
 * An entry that is being written into a {@link ResourceFolder} (StreamHelper): the folder, the stream the content goes
 * to, and the entry that keeps it.
 */
public class ResourceOutput {

	final ResourceFolder folder;
	final OutputStream stream;
	final ResourceEntry entry;

	ResourceOutput(final ResourceFolder folder, final OutputStream stream, final ResourceEntry entry) {
		this.folder = folder;
		this.stream = stream;
		this.entry = entry;
	}
}
