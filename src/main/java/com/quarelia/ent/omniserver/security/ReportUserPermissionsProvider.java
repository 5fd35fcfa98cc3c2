/*
 * Turns folder permissions into a user's rights on a shared report: without view rights nothing is
 * granted, otherwise access is granted and each further right is copied from its matching
 * permission.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.ReportUserPermissions;
import com.quarelia.entity.FolderPermissions2;

/** The rights on a shared report that folder permissions grant (the reverse of FolderPermissions2.ofSharedReportAccess). */
final class ReportUserPermissionsProvider {

	private ReportUserPermissionsProvider() {
	}

	static ReportUserPermissions resolve(SecurityRequest request, FolderPermissions2 permissions) {
		ReportUserPermissions result = ReportUserPermissions.withNoPermissions();
		// Null permissions count as lacking view rights, so the remaining rights are never read.
		if (permissions == null || !permissions.canViewSharedReport()) return result;
		result.canAccessReport = true;
		result.canRefreshData = permissions.canRefreshSharedReportData();
		result.canEditData = permissions.canEditSharedReportData();
		result.canEditReport = permissions.canEditSharedReport();
		result.canExportData = permissions.canExportData();
		return result;
	}
}
