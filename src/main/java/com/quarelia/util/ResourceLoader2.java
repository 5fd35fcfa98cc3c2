package com.quarelia.util;

/**
 * Answers the HTTP requests that a server hands to it.
 */
public interface ResourceLoader2 {

	/**
	 * Answers the request; null where this loader has no answer for it.
	 */
	HttpResponse2 load(HttpRequest2 request);
}
