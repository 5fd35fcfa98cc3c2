package com.quarelia.pub;

import java.io.IOException;

import com.quarelia.Resource2;

/**
 * Tells the kind of a file from its first byte (see {@link MapFileType}, {@link BeanSerializer#forType}).
 */
public final class FileTypeDetector {

	private FileTypeDetector() {
	}

	/** The type byte that the resource starts with ({@link ResourceOpener#readType}). */
	public static byte detectType(final Resource2 resource) throws IOException {
		return ResourceOpener.readType(resource);
	}
}
