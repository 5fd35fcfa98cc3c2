package com.quarelia;

import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.io.InputStream;

/**
 * A record file opened for reading ({@link com.quarelia.datamodel.VecInputStream#open}): the format settings its
 * values are read with, and the handle of its open stream, which the reader closes when it is done.
 */
public class DataResource {

	/** The open stream of a resource. */
	public interface Handle {
		InputStream getStream();

		void close() throws IOException;
	}

	public final FormatSettings config;
	private final Handle handle;

	public DataResource(FormatSettings config, Handle handle) {
		this.config = config;
		this.handle = handle;
	}

	public Handle getHandle() {
		return handle;
	}
}
