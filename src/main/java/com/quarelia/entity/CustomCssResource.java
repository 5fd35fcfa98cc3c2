package com.quarelia.entity;

import com.quarelia.util.Constants;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Serves the custom style sheet of a folder (a POST with the custom CSS parameter set): the CSS file that the last
 * part of the request's path names, from the folder's branding (see {@link BrandingImageResource#findBrandingFile}).
 */
@ResourceDescription("get custom css")
@TypeMarker
public class CustomCssResource extends RemoteResource {

	/** The query parameter that asks for the custom style sheet. */
	static final String PARAM_CUSTOM_CSS = "customCss";

	public static boolean accepts(HttpRequest2 request) {
		return isAvailable(request, PARAM_CUSTOM_CSS);
	}

	public CustomCssResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException {
		final Resource file = BrandingImageResource.findBrandingFile(getRemoteDir(), BrandingImageResource.lastPart(this.path));
		if (file == null) {
			return peerName.notFound();
		}
		final String type = Constants.mimeForName(file.getName());
		if (type == null || !type.startsWith("text/css")) {
			return peerName.badRequest();
		}
		return HttpResponse2.ofType(file.getContent(), type);
	}
}
