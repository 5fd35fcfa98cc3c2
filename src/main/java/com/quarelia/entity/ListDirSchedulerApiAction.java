/*
 * Serves a directory-listing request by handing it to a URL dispatch handler. The constructor
 * keeps the resource, handler and logger, and builds a request with the path suffix applied.
 * open() first lets FeatureGate answer when it applies to peerName, and only otherwise passes the
 * stored values plus the project and security context to the handler. Caching follows the
 * handler's flag, and the project root is the fallback resource.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.RequestException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("ListDirSchedulerApiAction")
@RequiresPermission(Permission2.LIST_DIRECTORY)
@ResourceAnnotation
public class ListDirSchedulerApiAction extends BaseResource {

	private final Resource resource;
	private final UrlDispatchHandler handler;
	private final HttpRequest2 directory;
	private final PrefixedLogger2 settings;

	protected ListDirSchedulerApiAction(HttpRequest2 incomingRequest,
			final String path, ProjectSettings project,
			UrlDispatchHandler handler, Resource directory,
			PrefixedLogger2 settings) {
		super(incomingRequest, project);
		final int flag = UrlDispatchHandler.getDepth();

		this.resource = directory;
		this.handler = handler;
		// The handler receives this derived request, so the path it works on includes the suffix
		// and not only the incoming URL.
		this.directory = incomingRequest.withPathSuffix(path);
		this.settings = settings;
		if (flag != 0) {
			Bean.mark(new String[1]);
		}
	}

	@Override
	protected HttpResponse2 open() throws IOException,
			FileNotFoundException, RequestException {
		if (FeatureGate.isApplicable(peerName)) {
			return FeatureGate
					.parseRequest(peerName);
		}

		return handler.handle(settings, directory, resource, project,
				securityContext);
	}

	@Override
	protected Resource getResource() throws IOException, RequestException {
		return resource;
	}

	@Override
	protected Resource getFallbackResource() {
		return project.getRootResource();
	}

	@Override
	public boolean isCacheable() {
		return handler.cacheable;
	}

}
