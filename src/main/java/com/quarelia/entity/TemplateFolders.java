package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.SecurityContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The project template folders that a folder app lists beside its own folder (ServerContext): the server-wide
 * local project templates folder of the configuration, where the server serves it.
 */
final class TemplateFolders {

	private TemplateFolders() {
	}

	static List<ResourceLookup> getFolders(SecurityContext security, ProjectSettings server) {
		final List<ResourceLookup> folders = new ArrayList<ResourceLookup>();
		if (ProjectTemplateValidator.INSTANCE.shouldServe(server, false)) {
			folders.add(ProjectTemplateValidator.INSTANCE);
		}
		return folders;
	}
}
