package com.quarelia.ent.omniserver.security;

import com.quarelia.ClientContext;
import com.quarelia.Identity;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.util.res.Resource;

/**
 * Resolves the folder that a folder app serves to a request where its folder set names no extra folder
 * (ServerContext). Folders of their own per signed-in user belong to the sign-in, which stays a stand-in
 * here: every request gets the folder set's root folder.
 */
public final class FolderResolver {

	public static final FolderResolver INSTANCE = new FolderResolver();

	private FolderResolver() {
	}

	public Resource resolve(ProjectSettings server, Identity identity, ClientContext client, Resource rootFolder) {
		return rootFolder;
	}
}
