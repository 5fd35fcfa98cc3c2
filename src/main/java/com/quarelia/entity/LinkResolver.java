package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;

/**
 * Resolves a link in the server's folders (a POST whose parameters give its path): answers the path, under the
 * served folder, of the file or folder that the link stands for once its links are followed; not found where the
 * link or its target does not exist or the target lies outside the served folder.
 */
@ResourceDescription("resolve link")
@RequiresPermission(Permission2.LIST_DIRECTORY)
public class LinkResolver extends BaseResource {

	/** The parameter of the link's path. */
	static final String PARAM_PATH = "path";

	public LinkResolver(HttpRequest2 request, ProjectSettings settings) {
		super(request, settings);
	}

	@Override
	protected HttpResponse2 open() throws IOException, HttpException {
		final Resource link = getResource();
		if (link == null || !link.exists()) {
			return peerName.notFound();
		}
		final Resource target = link.resolveLink();
		final Resource root = project.getRootResource();
		if (target == null || !target.exists() || !target.isWithin(root)) {
			return peerName.notFound();
		}
		return HttpResponse2.textWithDefault(RemoteResource.normalizePath(ResourceLoader2.relativePath(root, target)));
	}

	@Override
	protected Resource getResource() throws IOException, HttpException {
		final String path = ValueDataResource.parameters(peerName).get(PARAM_PATH);
		if (path == null || path.isEmpty()) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, PARAM_PATH);
		}
		return new ResolvedResource(project, RemoteResource.normalizePath(path), PathMatchMode.FILE_THAT_EXISTS, peerName, true).resource;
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
