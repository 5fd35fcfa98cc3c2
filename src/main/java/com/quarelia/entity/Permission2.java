/*
 * Maps each folder permission to a getter and a setter lambda on one Boolean field of
 * FolderPermissions2, so callers can read or write a permission by its constant instead of by
 * field name. Beside this it holds one static key shared by the whole program, which mark replaces
 * and currentKey reads.
 */
package com.quarelia.entity;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The permissions that a folder grants, each read from and written to its field of {@link FolderPermissions2}.
 */
public enum Permission2 {
	/**
	 * Each constant pairs a getter with a setter on the same field; a new permission needs both
	 * lambdas to name one field, or get would not read back what apply wrote.
	 */
	LIST_DIRECTORY(p -> p.listDirectory, (p, v) -> p.listDirectory = v),
	DOWNLOAD_FILE(p -> p.downloadFile, (p, v) -> p.downloadFile = v),
	SHARED_REPORT_VIEWER(p -> p.sharedReportViewer, (p, v) -> p.sharedReportViewer = v),
	PROJECT_EDITOR(p -> p.projectEditor, (p, v) -> p.projectEditor = v),
	PROJECT_VIEWER(p -> p.projectViewer, (p, v) -> p.projectViewer = v),
	SHARED_REPORT_EDITOR(p -> p.sharedReportEditor, (p, v) -> p.sharedReportEditor = v),
	FILE_MANAGEMENT(p -> p.fileManagement, (p, v) -> p.fileManagement = v),
	GET_STATIC(p -> p.getStatic, (p, v) -> p.getStatic = v),
	VIEW_SERVER_STATE(p -> p.viewServerState, (p, v) -> p.viewServerState = v),
	EXPORT_DATA(p -> p.exportData, (p, v) -> p.exportData = v),
	SHARED_REPORT_DATA_REFRESH(p -> p.sharedReportDataRefresh, (p, v) -> p.sharedReportDataRefresh = v),
	DESIGN_VIEWS(p -> p.designViews, (p, v) -> p.designViews = v),
	PROJECT_PUBLISHER(p -> p.projectPublisher, (p, v) -> p.projectPublisher = v),
	WORKFLOW_EXECUTION_VIA_PUBLIC_APIS(p -> p.workflowExecutionViaPublicApis, (p, v) -> p.workflowExecutionViaPublicApis = v),
	WORKFLOW_PARAMETERS_ACCESS_VIA_PUBLIC_APIS(p -> p.workflowParametersAccessViaPublicApis, (p, v) -> p.workflowParametersAccessViaPublicApis = v),
	FULL_PROJECT_ACCESS_VIA_PUBLIC_APIS(p -> p.fullProjectAccessViaPublicApis, (p, v) -> p.fullProjectAccessViaPublicApis = v),
	SHARED_REPORT_EDIT_DATA(p -> p.sharedReportEditData, (p, v) -> p.sharedReportEditData = v),
	EDIT_BOOKMARKS(p -> p.editBookmarks, (p, v) -> p.editBookmarks = v),
	ADMIN_SERVER_GLOBAL(p -> p.adminServerGlobal, (p, v) -> p.adminServerGlobal = v),
	ADMIN_SCHEDULER(p -> p.adminScheduler, (p, v) -> p.adminScheduler = v),
	ADMIN_PERMISSIONS(p -> p.adminPermissions, (p, v) -> p.adminPermissions = v),
	ADMIN_BRANDING(p -> p.adminBranding, (p, v) -> p.adminBranding = v);

	/**
	 * Volatile so that a value passed to mark on one thread is seen by currentKey on any other;
	 * concurrent marks leave whichever write came last.
	 */
	private static volatile String key = "";

	/**
	 * Boolean rather than boolean, so a permission can be unset (null) as well as true or false.
	 */
	private final Function<FolderPermissions2, Boolean> getter;
	private final BiConsumer<FolderPermissions2, Boolean> setter;

	Permission2(Function<FolderPermissions2, Boolean> getter, BiConsumer<FolderPermissions2, Boolean> setter) {
		this.getter = getter;
		this.setter = setter;
	}

	/** The value of this permission in the given permissions; null where it is not set. */
	public Boolean get(FolderPermissions2 permissions) {
		// The lambda reads a field of permissions directly, so permissions must not be null or a
		// NullPointerException is thrown.
		return getter.apply(permissions);
	}

	/** Sets this permission in the given permissions. */
	public void apply(FolderPermissions2 permissions, Boolean value) {
		// A null value leaves the permission unset, which get then reports as null.
		setter.accept(permissions, value);
	}

	public static String currentKey() {
		return key;
	}

	/**
	 * Replaces the key for every caller at once; the value is stored without any check.
	 */
	public static void mark(String value) {
		key = value;
	}
}
