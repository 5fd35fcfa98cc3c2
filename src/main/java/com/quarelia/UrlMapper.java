/*
 * Takes old-to-new URL pairs and exposes a collection of URLs.
 */
package com.quarelia;

import java.net.URL;
import java.util.Collection;

public interface UrlMapper {
	void mapUrl(URL oldUrl, URL newUrl);
	Collection<URL> getUrls();
}
