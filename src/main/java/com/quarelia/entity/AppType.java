package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.bean.restapi.ReflectionSource;
import com.quarelia.bean.restapi.StringResolver;
import com.quarelia.datamodel.BlockCatalog;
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

	/**
	 * The model that the app's page starts with, for the page's data source: the admin and scheduler apps their app
	 * model, navigated to the item (ServerModelFactory); the folder listing the listing of the served folder with
	 * its entries; the other apps none (their pages load their project themselves).
	 */
	public Object createModel(final AbstractDataSource ds, final ModelItem items) {
		switch (this) {
			case ADMIN:
			case SCHEDULER:
				return ds instanceof ServerSettings ? ServerModelFactory.buildModel((ServerSettings) ds, items) : null;
			case LIST_DIRECTORY:
				return ds instanceof ServerContext ? TemplateFolderPermissionChecker.listDirectory((ServerContext) ds, true) : null;
			default:
				return null;
		}
	}

	/** Whether the app's page offers the options of every app: the admin app does (it holds the items of all apps). */
	public boolean showsAllApps() {
		return this == ADMIN;
	}

	/** Adds the option classes of the app's items (those that edit options) to the descriptions to be made. */
	public void collectOptions(final ReflectionSource source) {
		for (final ModelItem item : ModelItem.values()) {
			if (item.getAppType() == this && item.getHandler() != null) {
				source.add(item.getHandler());
			}
		}
	}

	/** Puts what the app's page needs beside its options into the welcome model: the project app the blocks' descriptions. */
	public void applyTo(final WelcomeBootstrapModel model) {
		if (this == OMNISCOPE_APP && model.blocksMeta == null) {
			model.blocksMeta = BlockCatalog.buildOptions((StringResolver) null);
		}
	}

	/**
	 * The entry of the app on the welcome page: the apps that are opened on their own (admin, scheduler where the
	 * licence allows one, folder listing), at their path; null for the apps that open on a project or report.
	 */
	public AppDescription describe() {
		switch (this) {
			case SCHEDULER:
				if (!FeatureGuard.canUseAnyScheduler()) {
					return null;
				}
				// fall through
			case ADMIN:
			case LIST_DIRECTORY:
				final String url = "/" + urlPath + "/";
				return new AppDescription(this, name(), null, null, url, url, null, OpenBehaviour.NEW_TAB);
			default:
				return null;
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
