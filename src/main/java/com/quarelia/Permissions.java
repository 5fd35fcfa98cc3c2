package com.quarelia;

/**
 * The permissions that a viewer of a project is given (viewer mode, export, design, save and edit): the project's
 * effective permissions, which ViewerPermissions starts and then narrows.
 */
public class Permissions extends ProjectPermissions {

	public Permissions() {
	}
}
