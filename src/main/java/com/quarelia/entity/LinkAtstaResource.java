/*
 * Deletes the file or folder that a list-directory request names, then answers the listing of the
 * folder that held it; a missing target, the root or a failed delete gives a bad request.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Deletes the file or folder that a list-directory request names (ActionType.DELETE) and answers the listing of its folder.
 */
@ResourceDescription("delete file/folder")
@RequiresPermission(Permission2.FILE_MANAGEMENT)
public class LinkAtstaResource extends RemoteResource<ListDirectoryAppRequest> {

	public LinkAtstaResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException, HttpException {
		final Resource resource = getRemoteDir();
		if (resource == null || !resource.exists() || resource.isRoot()) {
			return peerName.badRequest();
		}
		// The parent is taken before the delete, because the listing is of that folder.
		final Resource parent = resource.getParent();
		if (!resource.delete(true)) {
			return peerName.badRequest();
		}
		// The parent folder is listed with nothing selected.
		return openStream(null, parent, null).toResponse(peerName);
	}
}
