package com.quarelia.queryapi;

/** What the user for whom a block's view is loaded may do with its project: edit it, and export its data. */
public final class UserPermissions {

	/** Whether the user may edit the project. */
	public final boolean canEditProject;

	/** Whether the user may export the project's data. */
	public final boolean canExportData;

	public UserPermissions(final boolean canEditProject, final boolean canExportData) {
		this.canEditProject = canEditProject;
		this.canExportData = canExportData;
	}
}
