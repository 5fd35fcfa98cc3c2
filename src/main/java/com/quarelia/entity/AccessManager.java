package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;

/**
 * Works out what the folders that a request opens offer it, from the folder permissions of its security context:
 * a user who may list a folder but may neither open, download nor manage any of its files is offered its folders
 * only ({@link FilterType#FOLDERS}); any other user is offered what the permissions allow (no filter, null).
 */
public class AccessManager {

	public FilterType resolve(final HttpRequest2 request, final SecurityContext securityContext) {
		if (securityContext == null) {
			return null;
		}
		final FolderPermissions2 permissions = securityContext.getConfig();
		if (permissions == null) {
			return null;
		}
		final boolean filesOffered = permissions.canViewProject() || permissions.canDownloadFile()
				|| permissions.canGetStatic() || permissions.canManageFiles() || permissions.canEditProject();
		return (permissions.canListDirectory() && !filesOffered) ? FilterType.FOLDERS : null;
	}
}
