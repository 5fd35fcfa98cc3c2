package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Serves the image of a container, the folder or file that the request names (a POST with the container image
 * parameter set): the image file that carries the container's name, inside a folder or beside a file (a project
 * "Sales.iox" shows "Sales.png").
 */
@ResourceDescription("get container image")
@RequiresPermission(Permission2.LIST_DIRECTORY)
public class ContainerImageResource extends RemoteResource {

	/** The query parameter that asks for a container's image. */
	static final String PARAM_CONTAINER_IMAGE = "containerImage";

	public static boolean accepts(HttpRequest2 request) {
		return isAvailable(request, PARAM_CONTAINER_IMAGE);
	}

	public ContainerImageResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException {
		return ImageResource.serveImage(peerName, findImage(getRemoteDir()));
	}

	/** The image file of the container, or null where it has none. */
	static Resource findImage(final Resource container) {
		if (container == null || !container.exists()) {
			return null;
		}
		final String name = container.isFolder() ? container.getName() : container.getBaseName();
		final Resource folder = container.isFolder() ? container : container.getParent();
		if (folder == null || name == null) {
			return null;
		}
		for (final Resource child : folder.listChildren(c -> c.isFile() && ImageResource.isImage(c))) {
			if (name.equalsIgnoreCase(child.getBaseName())) {
				return child;
			}
		}
		return null;
	}
}
