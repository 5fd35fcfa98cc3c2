package com.quarelia.bean.restapi.docs;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Hands a documentation request of an API on to the registered page that serves it ({@link DocsRegistry}).
 */
public final class DocsRouter {

	private DocsRouter() {
	}

	/**
	 * The response of the registered documentation page that serves the request, whose path is taken relative to
	 * the API's base path; null when the request lies outside the base path or no page serves it.
	 */
	public static HttpResponse2 find(final HttpRequest2 request, final String basePath) {
		final HttpRequest2 relative = request.stripPrefix(basePath);
		if (relative == null) {
			return null;
		}
		for (final EndpointDoc entry : DocsRegistry.INSTANCE.getEndpoints().values()) {
			if (entry.owner != null && entry.owner.hasEntry(relative)) {
				return entry.owner.load(relative);
			}
		}
		return null;
	}
}
