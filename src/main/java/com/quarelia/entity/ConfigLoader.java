package com.quarelia.entity;

import com.quarelia.bean.Bean;

/**
 * What the permissions of a shared report's request allow with the report's bookmarks (RequestAdapter).
 */
final class ConfigLoader {

	private static Bean[] beans;

	private ConfigLoader() {
	}

	/** Whether the permissions let the request read the shared report. */
	static boolean hasAccess(FolderPermissions2 permissions) {
		return permissions.canViewSharedReport();
	}

	/** Whether the permissions let the request open the report's project (WorkflowPageFactory's page options). */
	static boolean canAccess(FolderPermissions2 permissions) {
		return permissions.canViewProject();
	}

	/** Whether the permissions let the request change the restricted part of the report: its bookmarks. */
	static boolean isRestricted(FolderPermissions2 permissions) {
		return permissions.canEditBookmarks();
	}

	static Bean[] getBeans() {
		return beans;
	}

	static void setBeans(Bean[] value) {
		beans = value;
	}

	static Bean[] loadBeans() {
		return beans;
	}
}
