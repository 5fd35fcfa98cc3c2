package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * The handlers that {@link UrlDispatchHandler} hands a request on to, by the first part of its path ({@link #urlId}).
 */
public enum JsonHelper {
	;

	/** The first part of the request path that the handler answers. */
	public final String urlId;

	private final PathHandler handler;

	JsonHelper(String urlId, PathHandler handler) {
		this.urlId = urlId;
		this.handler = handler;
	}

	/** Answers the request for the decoded rest of its path; null where the handler has no answer for it. */
	public HttpResponse2 handle(PrefixedLogger2 log, HttpRequest2 request, ProjectSettings projectSettings, Resource resource, SecurityContext securityContext, String path) throws IOException {
		return this.handler.handle(log, request, projectSettings, resource, securityContext, path);
	}

	/** What a handler does with the request and the rest of its path. */
	interface PathHandler {
		HttpResponse2 handle(PrefixedLogger2 log, HttpRequest2 request, ProjectSettings projectSettings, Resource resource, SecurityContext securityContext, String path) throws IOException;
	}
}
