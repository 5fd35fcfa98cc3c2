package com.quarelia.util;

import com.quarelia.util.res.Resource;

/**
 * The gate of the documentation and metadata pages that the server serves, and the place their resources
 * are read from. The server installs its gate as {@link #handler} when it starts; where none is installed
 * (no server runs) the pages are served to everyone.
 */
public abstract class Item {

	/** The gate that the running server installed, or null. */
	public static Item handler;

	/**
	 * The answer that refuses the request to the resources, or null where it may go on.
	 */
	protected abstract HttpResponse2 checkAccess(HttpRequest2 request);

	/**
	 * The answer that refuses the request to the metadata pages and endpoints, or null where it may go on.
	 */
	protected abstract HttpResponse2 checkMetadataAccess(HttpRequest2 request);

	/**
	 * The resource of the given name that the pages are built from, or null.
	 */
	public abstract Resource getResource(String name);

	/**
	 * The gate's answer to a request for a documentation page: the refusal of the resources or of the
	 * metadata pages, or null where the page may be served.
	 */
	public static HttpResponse2 preHandle(final HttpRequest2 request) {
		final Item gate = handler;
		if (gate == null) {
			return null;
		}
		final HttpResponse2 refused = gate.checkAccess(request);
		return refused != null ? refused : gate.checkMetadataAccess(request);
	}

	public static HttpResponse2 buildResponse(final HttpRequest2 request) {
		return preHandle(request);
	}

	public static HttpResponse2 lookupCached(final HttpRequest2 request) {
		return preHandle(request);
	}

	/**
	 * "Not modified" where the client already holds the page of this build (its entity tag is the build's
	 * version), else null.
	 */
	public static HttpResponse2 checkNotModified(final HttpRequest2 request) {
		final String etag = BuildInfo.getVersion();
		if (request.extras != null && request.extras.contains(etag)) {
			return HttpResponse2.notModified().withQuotedHeader(etag);
		}
		return null;
	}
}
