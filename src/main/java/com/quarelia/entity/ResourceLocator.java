package com.quarelia.entity;

import com.quarelia.LoggingSetup;
import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.util.res.Resource;

/**
 * Finds the folder whose configuration holds for a resource of the served folders: the nearest folder at or above
 * it that sets a configuration (the root folder with the server's default one), as {@link FolderConfigHelper}
 * reads them. In debug mode the configurations that cannot be read are logged.
 */
public class ResourceLocator {

	private final FolderConfigHelper helper;

	/**
	 * @param rootConfig the configuration of the root folder, where it holds none of its own
	 * @param root the root of the served folders
	 * @param debugMode whether to log the folder configurations that cannot be read
	 */
	ResourceLocator(FolderConfig2 rootConfig, Resource root, boolean debugMode) {
		this.helper = new FolderConfigHelper(rootConfig, root, debugMode ? LoggingSetup.getLogger(ResourceLocator.class.getName()) : null);
	}

	/** The nearest folder that sets a configuration for the resource, with that configuration as its secondary one. */
	ResourceNode locate(Resource resource) {
		final Resource folder = (resource == null || resource.isFolder()) ? resource : resource.getParent();
		final ResourceNode node = helper.getFolderConfig(folder);
		return node.withSecondary(node.parent);
	}

	/** The permissions that a folder configuration grants the members of one of its groups: the group's own. */
	public static FolderPermissions2 permissionsFor(FolderConfig2 config, Group group) {
		return group.permissions;
	}
}
