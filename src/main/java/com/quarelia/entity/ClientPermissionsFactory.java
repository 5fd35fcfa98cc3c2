package com.quarelia.entity;

import com.quarelia.ClientPermissions;

/**
 * Builds the permissions of a client of a project: those of {@link ViewerPermissions}, as the client's own
 * {@link ClientPermissions}, which its restrictions, the project's sharing and the licence then narrow.
 */
class ClientPermissionsFactory extends ViewerPermissions {

	/** The permissions a client starts from (as {@link ViewerPermissions#newPermissions()}). */
	static ClientPermissions newPermissions() {
		return new ClientPermissions(ViewerPermissions.newPermissions());
	}
}
