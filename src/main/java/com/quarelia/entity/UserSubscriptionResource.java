/*
 * Renders a user's subscription status. The constructor keeps the renderer, the resource and the
 * logger, and derives a request with peerName appended as a path suffix. open hands the work to
 * FeatureGate when it applies to peerName; otherwise the renderer does it. Whether responses may
 * be cached follows the renderer's dynamic flag.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpIOException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The resource that renders the user subscription status.
 */
@ResourceDescription("User subscription status")
@RequiresPermission(Permission2.LIST_DIRECTORY)
@ResourceAnnotation
public class UserSubscriptionResource extends BaseResource {

	private final Resource resource;
	private final SubscriptionStatusRenderer settings;
	private final HttpRequest2 session;
	private final PrefixedLogger2 pipeline;

	protected UserSubscriptionResource(HttpRequest2 httpRequest, String peerName,
			ProjectSettings projectSettings, SubscriptionStatusRenderer settings, Resource resource, PrefixedLogger2 pipeline) {
		super(httpRequest, projectSettings);
		this.resource = resource;
		this.settings = settings;
		// The marker is read before the other fields are set. When it is null, the names held by
		// Bean are replaced with a new two-slot array.
		String marker = SubscriptionStatusRenderer.getMarker();
		this.session = httpRequest.withPathSuffix(peerName);
		this.pipeline = pipeline;
		if (marker == null)
			Bean.setNames(new String[2]);
	}

	@Override
	protected HttpResponse2 open() throws IOException, FileNotFoundException, HttpIOException {
		// Both branches use peerName, which is not a constructor parameter here. The renderer gets
		// the suffixed request together with the project and security context.
		return FeatureGate.isApplicable(peerName) ? FeatureGate.parseRequest(peerName) : settings.render(pipeline, session, resource, project, securityContext);
	}

	@Override
	protected Resource getResource() throws IOException, HttpIOException {
		return resource;
	}

	@Override
	protected Resource getFallbackResource() {
		// Falls back to the project's root resource.
		return this.project.getRootResource();
	}

	@Override
	public boolean isCacheable() {
		return settings.dynamic;
	}
}
