/*
 * Holds a folder's permissions as three-state flags for the admin app to edit, and moves them to
 * and from the configuration's stored form, FolderPermissions2. The stored form comes in through
 * readFromPersistence, and load builds a fresh one from the current values. Each field is copied
 * by name, one for one, in the copy constructor, readFromPersistence and load. A field that is
 * null stays null in every copy, so "unset" survives the round trip. Only normalize turns it into
 * a refusal.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The permissions of a folder as the admin app edits them: each granted, refused or unset (null), as the
 * folder's configuration keeps them in {@link FolderPermissions2}.
 */
public class FolderPermissions extends ReflectiveBean implements PersistentStore<FolderPermissions2> {

	/**
	 * True grants and false refuses; null leaves the permission unset. A permission added here
	 * must be added in step to the copy constructor, readFromPersistence, load and normalize, or
	 * it is silently dropped in that direction.
	 */
	public Boolean listDirectory;
	public Boolean downloadFile;
	public Boolean sharedReportViewer;
	public Boolean projectEditor;
	public Boolean projectViewer;
	public Boolean sharedReportEditor;
	public Boolean fileManagement;
	public Boolean getStatic;
	public Boolean viewServerState;
	public Boolean exportData;
	public Boolean sharedReportDataRefresh;
	public Boolean designViews;
	public Boolean projectPublisher;
	public Boolean workflowExecutionViaPublicApis;
	public Boolean workflowParametersAccessViaPublicApis;
	public Boolean fullProjectAccessViaPublicApis;
	public Boolean sharedReportEditData;
	public Boolean editBookmarks;
	public Boolean adminServerGlobal;
	public Boolean adminScheduler;
	public Boolean adminPermissions;
	public Boolean adminBranding;

	/**
	 * Leaves every permission null, that is, unset, until readFromPersistence or the fields fill
	 * it.
	 */
	public FolderPermissions() {
	}

	/**
	 * Sharing the Boolean references is enough for an independent copy because Boolean is
	 * immutable. The marker is not read, and copyFrom must not be null.
	 */
	public FolderPermissions(FolderPermissions copyFrom, ArgumentHolder marker) {
		this.listDirectory = copyFrom.listDirectory;
		this.downloadFile = copyFrom.downloadFile;
		this.sharedReportViewer = copyFrom.sharedReportViewer;
		this.projectEditor = copyFrom.projectEditor;
		this.projectViewer = copyFrom.projectViewer;
		this.sharedReportEditor = copyFrom.sharedReportEditor;
		this.fileManagement = copyFrom.fileManagement;
		this.getStatic = copyFrom.getStatic;
		this.viewServerState = copyFrom.viewServerState;
		this.exportData = copyFrom.exportData;
		this.sharedReportDataRefresh = copyFrom.sharedReportDataRefresh;
		this.designViews = copyFrom.designViews;
		this.projectPublisher = copyFrom.projectPublisher;
		this.workflowExecutionViaPublicApis = copyFrom.workflowExecutionViaPublicApis;
		this.workflowParametersAccessViaPublicApis = copyFrom.workflowParametersAccessViaPublicApis;
		this.fullProjectAccessViaPublicApis = copyFrom.fullProjectAccessViaPublicApis;
		this.sharedReportEditData = copyFrom.sharedReportEditData;
		this.editBookmarks = copyFrom.editBookmarks;
		this.adminServerGlobal = copyFrom.adminServerGlobal;
		this.adminScheduler = copyFrom.adminScheduler;
		this.adminPermissions = copyFrom.adminPermissions;
		this.adminBranding = copyFrom.adminBranding;
	}

	/**
	 * Overwrites every field, nulls included, so no value edited earlier survives. The owner is
	 * not used, and stored must not be null.
	 */
	@Override
	public void readFromPersistence(FolderPermissions2 stored, RefreshOwner owner) {
		this.listDirectory = stored.listDirectory;
		this.downloadFile = stored.downloadFile;
		this.sharedReportViewer = stored.sharedReportViewer;
		this.projectEditor = stored.projectEditor;
		this.projectViewer = stored.projectViewer;
		this.sharedReportEditor = stored.sharedReportEditor;
		this.fileManagement = stored.fileManagement;
		this.getStatic = stored.getStatic;
		this.viewServerState = stored.viewServerState;
		this.exportData = stored.exportData;
		this.sharedReportDataRefresh = stored.sharedReportDataRefresh;
		this.designViews = stored.designViews;
		this.projectPublisher = stored.projectPublisher;
		this.workflowExecutionViaPublicApis = stored.workflowExecutionViaPublicApis;
		this.workflowParametersAccessViaPublicApis = stored.workflowParametersAccessViaPublicApis;
		this.fullProjectAccessViaPublicApis = stored.fullProjectAccessViaPublicApis;
		this.sharedReportEditData = stored.sharedReportEditData;
		this.editBookmarks = stored.editBookmarks;
		this.adminServerGlobal = stored.adminServerGlobal;
		this.adminScheduler = stored.adminScheduler;
		this.adminPermissions = stored.adminPermissions;
		this.adminBranding = stored.adminBranding;
	}

	/**
	 * Builds a new FolderPermissions2 on each call, so later edits to this bean do not reach a
	 * result already handed out. Unset permissions are handed on as null, not as false.
	 */
	@Override
	public FolderPermissions2 load(RefreshOwner owner) {
		final FolderPermissions2 result = new FolderPermissions2();
		result.listDirectory = this.listDirectory;
		result.downloadFile = this.downloadFile;
		result.sharedReportViewer = this.sharedReportViewer;
		result.projectEditor = this.projectEditor;
		result.projectViewer = this.projectViewer;
		result.sharedReportEditor = this.sharedReportEditor;
		result.fileManagement = this.fileManagement;
		result.getStatic = this.getStatic;
		result.viewServerState = this.viewServerState;
		result.exportData = this.exportData;
		result.sharedReportDataRefresh = this.sharedReportDataRefresh;
		result.designViews = this.designViews;
		result.projectPublisher = this.projectPublisher;
		result.workflowExecutionViaPublicApis = this.workflowExecutionViaPublicApis;
		result.workflowParametersAccessViaPublicApis = this.workflowParametersAccessViaPublicApis;
		result.fullProjectAccessViaPublicApis = this.fullProjectAccessViaPublicApis;
		result.sharedReportEditData = this.sharedReportEditData;
		result.editBookmarks = this.editBookmarks;
		result.adminServerGlobal = this.adminServerGlobal;
		result.adminScheduler = this.adminScheduler;
		result.adminPermissions = this.adminPermissions;
		result.adminBranding = this.adminBranding;
		return result;
	}

	/**
	 * Refuses every permission that is unset, for permissions that have nothing to inherit from (those of
	 * users who have not signed in).
	 */
	public void normalize() {
		// Only nulls change. For example, listDirectory null becomes false while downloadFile true
		// stays true, so nothing is ever granted here. Calling it again changes nothing.
		if (this.listDirectory == null) this.listDirectory = false;
		if (this.downloadFile == null) this.downloadFile = false;
		if (this.sharedReportViewer == null) this.sharedReportViewer = false;
		if (this.projectEditor == null) this.projectEditor = false;
		if (this.projectViewer == null) this.projectViewer = false;
		if (this.sharedReportEditor == null) this.sharedReportEditor = false;
		if (this.fileManagement == null) this.fileManagement = false;
		if (this.getStatic == null) this.getStatic = false;
		if (this.viewServerState == null) this.viewServerState = false;
		if (this.exportData == null) this.exportData = false;
		if (this.sharedReportDataRefresh == null) this.sharedReportDataRefresh = false;
		if (this.designViews == null) this.designViews = false;
		if (this.projectPublisher == null) this.projectPublisher = false;
		if (this.workflowExecutionViaPublicApis == null) this.workflowExecutionViaPublicApis = false;
		if (this.workflowParametersAccessViaPublicApis == null) this.workflowParametersAccessViaPublicApis = false;
		if (this.fullProjectAccessViaPublicApis == null) this.fullProjectAccessViaPublicApis = false;
		if (this.sharedReportEditData == null) this.sharedReportEditData = false;
		if (this.editBookmarks == null) this.editBookmarks = false;
		if (this.adminServerGlobal == null) this.adminServerGlobal = false;
		if (this.adminScheduler == null) this.adminScheduler = false;
		if (this.adminPermissions == null) this.adminPermissions = false;
		if (this.adminBranding == null) this.adminBranding = false;
	}

	/**
	 * Goes through the copy constructor, so the copy holds the same granted, refused and unset
	 * values but can be edited apart from this bean.
	 */
	@Override
	public Bean copy() {
		return new FolderPermissions(this, null);
	}
}
