package com.quarelia.entity;

import java.util.Locale;

/**
 * The apps of the server's web pages. The report apps are served under the paths of their {@link ApiEndpoints};
 * no other app path is named in the code, so each is its constant's name in lower case, '_' written as '-'.
 */
public enum AppType {
	ADMIN,
	SCHEDULER,
	LIST_DIRECTORY,
	OMNISCOPE_APP,
	REPORT_APP(ApiEndpoints.REPORT_APP),
	EMBEDDED_REPORT_APP(ApiEndpoints.EMBEDDED_REPORT_APP);

	/** The first path segment of the app, without slashes. */
	public final String urlPath;

	AppType() {
		this.urlPath = name().toLowerCase(Locale.ROOT).replace('_', '-');
	}

	AppType(final ApiEndpoints endpoint) {
		this.urlPath = endpoint.urlPath;
	}
}
