package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Using this interface allows us to specify how a {@link URL} is opened, which is useful in
 * particular when the default implementation {@link URL#openStream()} isn't what is needed.
 *
 */
public interface UrlOpener {

	/**
	 * Open the {@link InputStream} for the given {@link URL}.
	 */
	public InputStream open( URL url ) throws IOException;

}
