package com.quarelia.util.res;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Makes resources of content that the program holds rather than reads from a location.
 */
public final class Resources {

	private Resources() {
	}

	/** A resource whose content is the text: a new temporary file that holds it. */
	public static Resource forText(final String text) {
		try {
			final Resource resource = ResourceLoader2.createTemporary(null);
			resource.setContent(text);
			return resource;
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
