package com.quarelia.util.res;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads the names of resources that are typed in.
 */
public final class ResourcePath {

	private ResourcePath() {
	}

	/**
	 * Answers the URL that the name is the text of.
	 *
	 * @throws MalformedURLException where the name is not a URL, such as a plain file name
	 */
	public static URL fromName(final String name) throws MalformedURLException {
		return new URL(name);
	}
}
