package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.ent.omniserver.xml.ServerNetworkingConfig;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.entity.ProjectSummary;
import com.quarelia.util.HttpRequest2;

import java.util.Map;

/**
 * The settings of one sign-in request: the query parameters it came with, the address to go back to once signed
 * in, and the project that it opens; with the settings of the server that it came to.
 */
final class LoginSettings {

	/** The query parameters of the request. */
	final Map<String, String> params;

	/** The address that the request asked for, to go back to once signed in. */
	final String redirectUrl;

	private final ProjectSettings server;
	private final ProjectSummary project;

	LoginSettings(HttpRequest2 request, ProjectSettings server) {
		this.params = request.queryParams;
		this.redirectUrl = request.url;
		this.server = server;
		this.project = projectOf(request.path);
	}

	/** The project that the request opens: its path under the served root, its name the last part without extension. */
	ProjectSummary getProject() {
		return project;
	}

	/** The networking settings of the server that the request came to, or null where it has none. */
	ServerNetworkingConfig getNetworkingConfig() {
		return server == null ? null : server.getNetworkingConfig();
	}

	private static ProjectSummary projectOf(String path) {
		String trimmed = path == null ? "" : path;
		while (trimmed.startsWith("/")) {
			trimmed = trimmed.substring(1);
		}
		while (trimmed.endsWith("/")) {
			trimmed = trimmed.substring(0, trimmed.length() - 1);
		}
		final ProjectSummary summary = new ProjectSummary();
		summary.path = trimmed;
		String name = trimmed.substring(trimmed.lastIndexOf('/') + 1);
		final int dot = name.lastIndexOf('.');
		summary.name = dot > 0 ? name.substring(0, dot) : name;
		return summary;
	}
}
