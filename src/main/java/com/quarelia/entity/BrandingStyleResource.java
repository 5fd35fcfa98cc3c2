package com.quarelia.entity;

import com.quarelia.AppStyle;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

/**
 * Serves the app style of a folder (a POST with the branding style parameter set): the style that the folder's
 * branding holds (see {@link ProjectLocator#loadProject}), as JSON.
 */
@ResourceDescription("get branding style")
@TypeMarker
public class BrandingStyleResource extends RemoteResource {

	/** The query parameter that asks for the app style. */
	static final String PARAM_BRANDING_STYLE = "brandingStyle";

	public static boolean accepts(HttpRequest2 request) {
		return isAvailable(request, PARAM_BRANDING_STYLE);
	}

	public BrandingStyleResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public HttpResponse2 open() {
		final Resource folder = getRemoteDir();
		if (folder == null || !folder.isFolder()) {
			return peerName.notFound();
		}
		final AppStyle style = ProjectLocator.loadProject(project.getRootResource(), folder);
		return RestApi.render(JsonBinder.typeFilterA, peerName, style);
	}
}
