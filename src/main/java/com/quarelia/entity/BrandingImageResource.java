package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;

/**
 * Serves a branding image of a folder (a POST with the branding parameter set): the file that the last part of the
 * request's path names, taken from the first branding folder on the folder's search path that holds it (the
 * folder's own branding, then its parents', then the default branding; see {@link ProjectLocator#listSearchPaths}).
 */
@ResourceDescription("get branding image")
@TypeMarker
public class BrandingImageResource extends RemoteResource {

	/** The query parameter that asks for a branding item. */
	static final String PARAM_BRANDING = "branding";

	public static boolean isBrandingAvailable(HttpRequest2 request) {
		return isAvailable(request, PARAM_BRANDING);
	}

	public BrandingImageResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException {
		return ImageResource.serveImage(peerName, findBrandingFile(getRemoteDir(), lastPart(this.path)));
	}

	/** The last part of a path: the name of the item that it asks for. */
	static String lastPart(String path) {
		if (path == null) {
			return null;
		}
		final int slash = path.lastIndexOf('/');
		final String name = path.substring(slash + 1).trim();
		return name.isEmpty() ? null : name;
	}

	/** The branding file of that name for the folder, from the first branding folder on its search path that holds it; or null. */
	static Resource findBrandingFile(Resource folder, String name) throws IOException {
		if (folder == null || name == null || !folder.isFolder()) {
			return null;
		}
		final List<Resource> searchPaths = ProjectLocator.listSearchPaths(folder);
		for (final Resource dir : searchPaths) {
			final Resource file = dir.getChild(name);
			if (file != null && file.isFile() && file.exists() && file.isWithin(dir)) {
				return file;
			}
		}
		return null;
	}
}
