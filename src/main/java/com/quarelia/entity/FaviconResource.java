package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.io.IOException;

/**
 * Serves the favicon of a folder (a POST with the favicon parameter set): the icon file that the last part of the
 * request's path names, from the folder's branding (see {@link BrandingImageResource#findBrandingFile}).
 */
@ResourceDescription("get favicon")
@TypeMarker
public class FaviconResource extends RemoteResource {

	/** The query parameter that asks for the favicon. */
	static final String PARAM_FAVICON = "favicon";

	public static boolean accepts(HttpRequest2 request) {
		return isAvailable(request, PARAM_FAVICON);
	}

	public FaviconResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException {
		return ImageResource.serveImage(peerName, BrandingImageResource.findBrandingFile(getRemoteDir(), BrandingImageResource.lastPart(this.path)));
	}
}
