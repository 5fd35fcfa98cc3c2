package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * The resource at the server's root: it answers a request for the root with the root folder of the project.
 */
@ResourceDescription("root")
public class RootResource extends BaseResource {

	public RootResource(final HttpRequest2 peerName, final ProjectSettings project) {
		super(peerName, project);
	}

	@Override
	protected HttpResponse2 open() throws IOException {
		return FileTransformTask.resolveFile(peerName, getResource(), false);
	}

	@Override
	protected Resource getResource() {
		return project.getRootResource();
	}

	@Override
	protected Resource getFallbackResource() {
		return project.getRootResource();
	}

	@Override
	public boolean isCacheable() {
		return false;
	}
}
