package com.quarelia;

/**
 * The user that a request is served for, with the effective permissions on the project
 * that the request's access rules read.
 */
public class UserContext extends ProjectPermissions {

	public UserContext() {
	}

}
