package com.quarelia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.quarelia.util.res.Resource;

/**
 * The connection to locations of a kind whose files are read through their resources
 * ({@link FileLocationOptionsGroup#connect(Handler)}): it tells whether the file at a location exists, and opens it.
 */
public class FileConnectionInfo extends ConnectionInfo {

	public FileConnectionInfo(FileLocationOptionsGroup<?> kind) {
		this.scheme = kind.getName();
	}

	/** Whether the file at the location exists, waiting at most the given milliseconds for a remote answer. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean exists(FileLocationOptions2 location, int timeoutMillis) {
		final FileLocationOptionsGroup kind = location.getTarget();
		final Resource resource = kind == null ? null : kind.resolve(location);
		return resource != null && resource.exists(timeoutMillis);
	}

	/** Opens the file at the location through its kind: the connection's stream is the file's, closing it closes the file. */
	@SuppressWarnings("rawtypes")
	public InputConnection openInput(FileLocationOptions2 location) throws IOException {
		final FileLocationOptionsGroup kind = location.getTarget();
		if (kind == null) {
			throw new FileNotFoundException(String.valueOf(location));
		}
		final DataSource2 source = kind.connect(location);
		return new InputConnection() {

			@Override
			public InputStream open() throws IOException {
				return source.open();
			}

			@Override
			public void close() throws IOException {
				source.close();
			}
		};
	}
}
