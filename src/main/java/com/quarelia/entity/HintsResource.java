package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Tells the web apps (a POST with the hints parameter set) whether they show their hints, the app tours: as the
 * server's web settings allow them (allowAppTour), as JSON.
 */
@ResourceDescription("get hints")
@TypeMarker
public class HintsResource extends RemoteResource {

	/** The query parameter that asks for the hints setting. */
	static final String PARAM_HINTS = "hints";

	public static boolean accepts(HttpRequest2 request) {
		return isAvailable(request, PARAM_HINTS);
	}

	public HintsResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.LAST_FOLDER_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public HttpResponse2 open() {
		return HttpResponse2.jsonText("{\"allowAppTour\":" + project.getConfiguration().allowAppTour + "}");
	}
}
