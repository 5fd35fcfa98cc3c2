/*
 * Builds the client permissions for a viewer session. It starts from a fresh default object and
 * narrows it by folder permissions, project configuration and a client guard check, then applies
 * the project's sharing settings and the item's licence. All steps act in that order on the same
 * object.
 */
package com.quarelia.entity;

import com.quarelia.ClientContext;
import com.quarelia.ClientGuard;
import com.quarelia.ClientPermissions;
import com.quarelia.ItemInfo;

public class ViewerSettingsFactory extends ClientPermissionsFactory {


	//*************************************************************************
	//** Implementation:

	public static ClientPermissions createSettings(
			ClientContext cc,
			ProjectSettings projectSettings,
			FolderPermissions2 permissions,
			ItemInfo itemInfo
			) {

		ClientPermissions o = newPermissions();

		//** Apply restrictions:

		applyRestrictions(o, projectSettings, permissions, cc);

		//** Apply the project's sharing settings:

		applyProjectSharing(o,itemInfo.getProject());

		//** Apply the item's licence settings:

		applyLicence(o,itemInfo);

		return o;
	}


	/**
	 * Every rule here only sets viewerMode to true or a capability flag to false, never the
	 * reverse, so the outcome depends on which conditions hold and not on the order of the checks.
	 */
	private static void applyRestrictions(
			ClientPermissions o,
			ProjectSettings projectSettings,
			FolderPermissions2 permissions,
			ClientContext cc
			) {

		//** Apply viewer mode restrictions:

		if(!permissions.canManageFiles()) {
			// It's a viewer mode connection (user doesn't manage files)
			o.viewerMode = true;
		}


		//** Apply exportData restriction:

		if(!permissions.canExportData()) {
			o.exportData = false;
		}


		//** Apply designViews restriction:
		if(
					!permissions.canEditProject() ||
					!permissions.canDesignViews()
			) {
			o.designViews = false;
		}


		//** Apply allowServerWritePermission restriction:

		if(
					!projectSettings.config.allowServerWritePermission ||
					!permissions.canManageFiles()
		) {
			// Either a server config that disallows writes or a lack of file-management permission
			// removes both save options together.
			o.saveCurrent = false;
			o.saveCopy    = false;
		}


		//** Apply projects writable permission:
		boolean allow = ClientGuard.getInstance().checkRequest(cc);
		if(
			!permissions.canEditProject() &&
			!allow
		) {
			o.projectEditor = false;
		}


		if(
			!permissions.canViewProject() &&
			!allow
		) {
			o.projectViewerOrEditor = false;
		}
	}


	private static int[] sentinel;


	public static void setSentinel(int[] sentinel) {
		ViewerSettingsFactory.sentinel = sentinel;
	}


	public static int[] getSentinel() {
		return sentinel;
	}


	static {
		if (getSentinel() != null) {
			setSentinel(new int[1]);
		}
	}

}
