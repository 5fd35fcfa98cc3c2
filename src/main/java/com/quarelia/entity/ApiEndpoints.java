package com.quarelia.entity;

import com.quarelia.ItemInfo;
import com.quarelia.util.UrlUtil;

import java.util.Locale;

/**
 * The apps and APIs that the server serves under a path of their own: each one's first path segment.
 * No path is named in the code; each is its constant's name in lower case, '_' written as '-'.
 */
public enum ApiEndpoints {
	/** A request under none of the paths below. */
	NONE("", false, false),
	REPORT_APP(true, false),
	EMBEDDED_REPORT_APP(true, false),
	DM_API(true, true),
	NINJA_MCP_API(true, true),
	NINJA_TOOLS_API(true, true),
	WORKFLOW_PUBLIC_API(true, true),
	CUSTOM_VIEW_EDITVIEW_API(true, true),
	BLOCK_REQUESTS(true, false),
	HISTORY(true, false),
	PROJECT_ORIGIN_TOKEN(true, false),
	LOGS(true, false),
	/** The server's configuration page, where its configuration is uploaded and downloaded (ConfigServlet). */
	CONFIG(true, false),
	/** The server's JDBC drivers page, to which its driver uploads are sent (DatabaseConfigReport). */
	DB_CONFIG(true, false);

	/** The first path segment, without slashes. */
	public final String urlPath;
	/** Whether requests come in under the path (the bare path redirects to the root). */
	public final boolean enabled;
	/** Whether the handlers see the path with this prefix taken off. */
	public final boolean usePath;
	/** Whether the feature gate applies to requests under the path. */
	public final boolean gated;

	ApiEndpoints(final boolean usePath, final boolean gated) {
		this(null, usePath, gated);
	}

	ApiEndpoints(final String urlPath, final boolean usePath, final boolean gated) {
		this.urlPath = urlPath != null ? urlPath : name().toLowerCase(Locale.ROOT).replace('_', '-');
		this.enabled = !this.urlPath.isEmpty();
		this.usePath = usePath;
		this.gated = gated;
	}

	/** The absolute path of the endpoint. */
	public String path() {
		return "/" + urlPath;
	}

	/** The endpoint whose path the request's path starts with, else {@link #NONE}. */
	public static ApiEndpoints forContext(final ItemSync context) {
		return forPath(context.settings.path);
	}

	/** The app or API that a client's page path lies under, else {@link #NONE}. */
	public static ApiEndpoints forApp(final String path, final ItemInfo source) {
		return forPath(path);
	}

	private static ApiEndpoints forPath(final String path) {
		final String[] parts = UrlUtil.splitFirst(path);
		if (parts == null) {
			return NONE;
		}
		final String head = UrlUtil.decode(parts[0]);
		for (final ApiEndpoints e : values()) {
			if (e.enabled && e.urlPath.equals(head)) {
				return e;
			}
		}
		return NONE;
	}
}
