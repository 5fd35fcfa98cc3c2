package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.PathSplit;
import com.quarelia.util.UrlPaths;
import com.quarelia.util.res.Resource;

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

	/**
	 * Whether this app is available on the server: the admin app always, the scheduler where the licence allows a
	 * scheduler, the other apps where the server has a folder to serve.
	 */
	public boolean isAvailable(final Resource rootFolder, final ProjectSettings settings, final HttpRequest2 request) {
		switch (this) {
			case ADMIN:
				return true;
			case SCHEDULER:
				return FeatureGuard.canUseAnyScheduler();
			default:
				return rootFolder != null && rootFolder.isDirectory();
		}
	}

	/** The app whose path the request's path starts with, else null. */
	public static AppType fromRequest(final ItemSync request) {
		final PathSplit split = UrlPaths.split(request.settings.path);
		if (split == null) {
			return null;
		}
		for (final AppType type : values()) {
			if (type.urlPath.equals(split.head)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * The handler that answers the request in this app: the report apps serve the report under the user's report
	 * permissions, any other app the files of the report's project.
	 */
	public AbstractRequestHandler createHandler(final ItemSync request) {
		switch (this) {
			case REPORT_APP:
				return new PermissionAwareHandler(request, false);
			case EMBEDDED_REPORT_APP:
				return new EmbeddedAppHandler(request);
			default:
				return new ResourceHandler2(request);
		}
	}
}
