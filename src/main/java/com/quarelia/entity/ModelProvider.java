package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * An endpoint of the server under its URL id: a request whose path starts with the id is served by the
 * resource that the endpoint makes for it ({@link #createHandler}), which hands the request back to the
 * endpoint's {@link #handle}.
 */
public abstract class ModelProvider {

	private static int[] flags;

	/** The URL id under which the endpoint is served. */
	public final String id;

	/** The method of the endpoint's requests. */
	public final HttpMethod2 method;

	/** Whether the answers of the endpoint may be cached. */
	public final boolean cacheable;

	protected ModelProvider(final String id, final HttpMethod2 method, final boolean cacheable) {
		this.id = id;
		this.method = method;
		this.cacheable = cacheable;
	}

	/** Makes the resource that serves one request; localId is the request's path below the endpoint's id. */
	protected abstract BaseResource createHandler(HttpRequest2 request, String localId, ProjectSettings projectSettings, Resource resource, PrefixedLogger2 log) throws HttpException;

	/** Answers one request. */
	public abstract HttpResponse2 handle(PrefixedLogger2 log, HttpRequest2 request, Resource resource, ProjectSettings projectSettings, SecurityContext securityContext) throws IOException;

	/** The request below the endpoint's id, or null where the request is not the endpoint's. */
	HttpRequest2 match(final HttpRequest2 request) {
		return id == null ? null : request.stripPrefix(id);
	}

	/** The endpoint that serves the request, or null. */
	static ModelProvider find(final HttpRequest2 request) {
		for (final ModelProvider provider : Endpoints.ALL) {
			if (provider != null && provider.match(request) != null) {
				return provider;
			}
		}
		return null;
	}

	/** Whether an endpoint serves the request. */
	public static boolean accepts(final HttpRequest2 request) {
		return find(request) != null;
	}

	/** The resource that serves the request, or null where no endpoint serves it. */
	public static BaseResource createAction(final HttpRequest2 request, final ProjectSettings projectSettings) throws HttpException {
		final ModelProvider provider = find(request);
		if (provider == null) {
			return null;
		}
		return provider.createHandler(request, provider.match(request).path, projectSettings, projectSettings.getRootResource(), PrefixedLogger2.create(request, provider.id));
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(final int[] value) {
		flags = value;
	}

	/** The endpoints of the server; loaded on first use, after their classes. */
	private static final class Endpoints {
		static final ModelProvider[] ALL = { ReportType2.INSTANCE, UrlDispatchHandler.INSTANCE, TokenEndpoint.INSTANCE };
	}
}
