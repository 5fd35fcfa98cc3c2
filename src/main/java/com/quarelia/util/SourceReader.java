package com.quarelia.util;

/**
 * Thrown where the resource that a link names can't be found, so it can't be opened (ResourceLauncher).
 */
public class SourceReader extends RuntimeException {

	public SourceReader(final String message) {
		super(message);
	}
}
