package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The connection to locations of a kind whose files are read through their resources
 * ({@link FileLocationOptionsGroup#connect(Handler)}): it tells whether the file at a location exists.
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
}
