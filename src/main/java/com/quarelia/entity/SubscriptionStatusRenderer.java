package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * The endpoint of the server that renders the user's subscription status ({@link UserSubscriptionResource} hands its
 * requests to {@link #render}).
 */
public abstract class SubscriptionStatusRenderer extends ModelProvider {

	private static String marker;

	/** Whether the answers of the endpoint may be cached. */
	public final boolean dynamic;

	protected SubscriptionStatusRenderer(final String id, final HttpMethod2 method, final boolean cacheable) {
		super(id, method, cacheable);
		this.dynamic = cacheable;
	}

	static String getMarker() {
		return marker;
	}

	/** Renders the status for one request (the endpoint's {@link #handle}). */
	public HttpResponse2 render(final PrefixedLogger2 log, final HttpRequest2 request, final Resource resource, final ProjectSettings project,
			final SecurityContext securityContext) throws IOException {
		return handle(log, request, resource, project, securityContext);
	}
}
