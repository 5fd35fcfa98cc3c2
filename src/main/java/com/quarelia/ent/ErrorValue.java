package com.quarelia.ent;

import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnDensity;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.entity.FolderPermissions2;
import com.quarelia.entity.PersistentStore;
import com.quarelia.entity.RefreshOwner;

import java.lang.reflect.Field;

/**
 * Entity for persistent folder permissions.
 * 
 * Holds the same permissions as FolderPermissions, but each as a three-valued setting (granted, denied, or inherited).
 */
@TypeInfo(value = "FolderPermissionsRuntime", group = "WelcomeApp")
@RestApiSpec(@ApiInfo({
        @RestApiTypeDoc(params = @RestMethodOptions(value = "fileManagement", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "listDirectory", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "downloadFile", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "projectEditor", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "projectPublisher", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "projectViewer", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "sharedReportEditor", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "sharedReportEditData", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "sharedReportDataRefresh", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "sharedReportViewer", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "getStatic", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "viewServerState", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "exportData", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "designViews", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "workflowExecutionViaPublicApis", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "workflowParametersAccessViaPublicApis", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "fullProjectAccessViaPublicApis", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "editBookmarks", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "adminPermissions", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "adminBranding", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "adminServerGlobal", cardinality = Cardinality.THREE, readOnly = true)),
        @RestApiTypeDoc(params = @RestMethodOptions(value = "adminScheduler", cardinality = Cardinality.THREE, readOnly = true)),
}))
public class ErrorValue extends ReflectiveBean implements PersistentStore<FolderPermissions2> {

    // Permission to view the directory listing page (showing folders and files).
    @ColumnSpec(title = "List directory", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "View the directory listing page (showing folders and files).")
    public Application listDirectory;

    @ColumnSpec(title = "Download file", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Download the project file, or IOK files")
    public Application downloadFile;
    
    // Permission to view a report shared using 'server folder permissions'.
    @ColumnSpec(title = "Shared report viewer", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Permit viewing a report shared using 'server folder permissions'. \n\nHas no effect when exploring reports through the workflow app, or on externally shared reports not shared using 'server folder permissions'. \nRequired to view IOR (report archive) files.")
    public Application sharedReportViewer;

    // Permission to edit (and view) a project (its workflow, and any report blocks within it).
    @ColumnSpec(title = "Project editor", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Permit editing (and viewing) a project (its workflow, and any report blocks within it). \n\nHas no effect on permissions for externally shared reports, which are configured instead using the report's sharing settings.")
    public Application projectEditor;

    @ColumnSpec(title = "Project publisher", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Permit replacing a project (in entirety) by creating a Working Copy of it and subsequently push changes back to origin.")
    public Application projectPublisher;
    
    // Permission to view a project (its workflow, and any report blocks within it).
    @ColumnSpec(title = "Project viewer", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Permit viewing a project (its workflow, and any report blocks within it). \n\nHas no effect on permissions for externally shared reports, which are configured instead using the report's sharing settings.")
    public Application projectViewer;
    
    // Permission to edit (and view) a report shared using 'server folder permissions'.
    @ColumnSpec(title = "Shared report editor", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Permit editing (and viewing) a report shared using 'server folder permissions'. \n\nThis has no effect when exploring reports through the workflow app, or on externally shared reports not shared using 'server folder permissions'.")
    public Application sharedReportEditor;

    @ColumnSpec(title = "File management", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Web-based administration of files and folders and ability to configure files (upload IOKs, create folders, rename, delete etc).")
    public Application fileManagement;
    
    // Permission to access static resources.
    @ColumnSpec(title = "Access static resource", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Access to non-Omniscope file static resources in the Omniscope folder, such as HTML and PNG files.")
    public Application getStatic;

    @ColumnSpec(title = "View server state", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Access to a simple server health monitoring page at /?monitoring")
    public Application viewServerState;

    @ColumnSpec(title = "Export/show view data", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Export a views data as a CSV file. Show the view data in a table.")
    public Application exportData;
    
    @ColumnSpec(title = "Design views", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Allows you to control whether user can develop custom view types in Javascript/HTML. Only takes effect if \"File management\" is turned on.")
    public Application designViews;
    
    @ColumnSpec(title = "Workflow execution via APIs", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Allows workflow executions via APIs (e.g., custom views).")
    public Application workflowExecutionViaPublicApis;
    
    @ColumnSpec(title = "Project parameter access via APIs", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Allows reading/updating project parameters via APIs (e.g., custom views).")
    public Application workflowParametersAccessViaPublicApis;

    @ColumnSpec(title = "Full project access via APIs", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Allows broad tool-based access to the project via APIs, including the MCP server and the experimental REST tool API. Grants nothing on its own - project viewer or editor still decides what may be done.")
    public Application fullProjectAccessViaPublicApis;

    @ColumnSpec(title = "Shared report data editor", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Permit editing of supported blocks data (e.g. Text Input) via the Edit REST APIs, enabling the Editable Table View to perform edits from a shared Report.\n\nHas no effect when exploring reports through the workflow app, or on externally shared reports not shared using 'server folder permissions'.")
    public Application sharedReportEditData;

    @ColumnSpec(title = "Shared report data refresh", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Permit refreshing of report data from a  shared Report.\n\nHas no effect when exploring reports through the workflow app, or on externally shared reports not shared using 'server folder permissions'.")
    public Application sharedReportDataRefresh;

    @ColumnSpec(title = "Edit bookmarks", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Permit creating/editing of bookmarks. Reading of bookmarks is controlled by Project editor permission.")
    public Application editBookmarks;

    @ColumnSpec(title = "Administer server-wide settings", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Allows access to the administrative area, to configure all server-wide settings, the scheduler and scheduled tasks, and server-wide parameters. Only takes effect if configured on root folder. This permission is required if you want to access  administrative folders.")
    public Application adminServerGlobal;

    @ColumnSpec(title = "Administer scheduler", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Allows access to the scheduler, and scheduled tasks, logs and status. Also permits administering server-wide parameters. Only takes effect if configured on root folder.")
    public Application adminScheduler;

    @ColumnSpec(title = "Administer permissions", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Allows configuring authentication and authorisation (users, groups, permissions) at the folder level.")
    public Application adminPermissions;

    @ColumnSpec(title = "Administer branding", type = FieldType2.CHOICE, density = ColumnDensity.COMPACT, output = WidgetType.INLINED, description = "Allows configuring app branding images and styles at the folder level. Dependent upon an enterprise license or branding add-on.")
    public Application adminBranding;


    public ErrorValue() {
        this.listDirectory = Application.INHERIT_FROM_ANONYMOUS;
        this.downloadFile = Application.INHERIT_FROM_ANONYMOUS;
        this.sharedReportViewer = Application.INHERIT_FROM_ANONYMOUS;
        this.projectEditor = Application.INHERIT_FROM_ANONYMOUS;
        this.projectPublisher = Application.INHERIT_FROM_ANONYMOUS;
        this.projectViewer = Application.INHERIT_FROM_ANONYMOUS;
        this.sharedReportEditor = Application.INHERIT_FROM_ANONYMOUS;
        this.fileManagement = Application.INHERIT_FROM_ANONYMOUS;
        this.getStatic = Application.INHERIT_FROM_ANONYMOUS;
        this.viewServerState = Application.INHERIT_FROM_ANONYMOUS;
        this.exportData = Application.INHERIT_FROM_ANONYMOUS;
        this.designViews = Application.INHERIT_FROM_ANONYMOUS;
        this.workflowExecutionViaPublicApis = Application.INHERIT_FROM_ANONYMOUS;
        this.workflowParametersAccessViaPublicApis = Application.INHERIT_FROM_ANONYMOUS;
        this.fullProjectAccessViaPublicApis = Application.INHERIT_FROM_ANONYMOUS;
        this.sharedReportEditData = Application.INHERIT_FROM_ANONYMOUS;
        this.sharedReportDataRefresh = Application.INHERIT_FROM_ANONYMOUS;
        this.editBookmarks = Application.INHERIT_FROM_ANONYMOUS;
        this.adminServerGlobal = Application.INHERIT_FROM_ANONYMOUS;
        this.adminScheduler = Application.INHERIT_FROM_ANONYMOUS;
        this.adminPermissions = Application.INHERIT_FROM_ANONYMOUS;
        this.adminBranding = Application.INHERIT_FROM_ANONYMOUS;
    }

    @Override
    @SeeAlso("com.quarelia.ent.mobilewebapp.xml.FolderPermissions.*")
    public void readFromPersistence(FolderPermissions2 permissions, RefreshOwner owner) {
        this.listDirectory = toPermission(permissions.listDirectory);
        this.downloadFile = toPermission(permissions.downloadFile);
        this.sharedReportViewer = toPermission(permissions.sharedReportViewer);
        this.projectEditor = toPermission(permissions.projectEditor);
        this.projectViewer = toPermission(permissions.projectViewer);
        this.sharedReportEditor = toPermission(permissions.sharedReportEditor);
        this.sharedReportDataRefresh = toPermission(permissions.sharedReportDataRefresh);
        this.fileManagement = toPermission(permissions.fileManagement);
        this.getStatic = toPermission(permissions.getStatic);
        this.viewServerState = toPermission(permissions.viewServerState);
        this.exportData = toPermission(permissions.exportData);
        this.designViews = toPermission(permissions.designViews);
        this.projectPublisher = toPermission(permissions.projectPublisher);
        this.workflowExecutionViaPublicApis = toPermission(permissions.workflowExecutionViaPublicApis);
        this.workflowParametersAccessViaPublicApis = toPermission(permissions.workflowParametersAccessViaPublicApis);
        this.fullProjectAccessViaPublicApis = toPermission(permissions.fullProjectAccessViaPublicApis);
        this.sharedReportEditData = toPermission(permissions.sharedReportEditData);
        this.editBookmarks = toPermission(permissions.editBookmarks);
        this.adminServerGlobal = toPermission(permissions.adminServerGlobal);
        this.adminScheduler = toPermission(permissions.adminScheduler);
        this.adminPermissions = toPermission(permissions.adminPermissions);
        this.adminBranding = toPermission(permissions.adminBranding);
    }

    @Override
    public FolderPermissions2 load(RefreshOwner owner) {
        FolderPermissions2 folderPermissions = new FolderPermissions2();
        folderPermissions.listDirectory = toBoolean(this.listDirectory);
        folderPermissions.downloadFile = toBoolean(this.downloadFile);
        folderPermissions.sharedReportViewer = toBoolean(this.sharedReportViewer);
        folderPermissions.projectEditor = toBoolean(this.projectEditor);
        folderPermissions.projectViewer = toBoolean(this.projectViewer);
        folderPermissions.sharedReportEditor = toBoolean(this.sharedReportEditor);
        folderPermissions.sharedReportDataRefresh = toBoolean(this.sharedReportDataRefresh);
        folderPermissions.fileManagement = toBoolean(this.fileManagement);
        folderPermissions.getStatic = toBoolean(this.getStatic);
        folderPermissions.viewServerState = toBoolean(this.viewServerState);
        folderPermissions.exportData = toBoolean(this.exportData);
        folderPermissions.designViews = toBoolean(this.designViews);
        folderPermissions.projectPublisher = toBoolean(this.projectPublisher);
        folderPermissions.workflowExecutionViaPublicApis = toBoolean(this.workflowExecutionViaPublicApis);
        folderPermissions.workflowParametersAccessViaPublicApis = toBoolean(this.workflowParametersAccessViaPublicApis);
        folderPermissions.fullProjectAccessViaPublicApis = toBoolean(this.fullProjectAccessViaPublicApis);
        folderPermissions.sharedReportEditData = toBoolean(this.sharedReportEditData);
        folderPermissions.editBookmarks = toBoolean(this.editBookmarks);
        folderPermissions.adminServerGlobal = toBoolean(this.adminServerGlobal);
        folderPermissions.adminScheduler = toBoolean(this.adminScheduler);
        folderPermissions.adminPermissions = toBoolean(this.adminPermissions);
        folderPermissions.adminBranding = toBoolean(this.adminBranding);
        return folderPermissions;
    }
    
    /**
     * Resolves any inherited permissions to false, resulting in bean containing only folder-specific settings.
     */
    void resolveInheritedToFalse() {
        for (Field field : getFields()) {
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            if (value == Application.INHERIT_FROM_ANONYMOUS) {
                value = Application.FALSE;
            }
            setField(field, value);
        }
    }
    
    /**
     * Maps null to inherited, and true/false to granted/denied.
     */
    /**
     * Refuses every permission that is left to inherit, for permissions that have nothing to inherit from (those of
     * users who have not signed in).
     */
    public void normalize() {
        this.listDirectory = refuseUnset(this.listDirectory);
        this.downloadFile = refuseUnset(this.downloadFile);
        this.sharedReportViewer = refuseUnset(this.sharedReportViewer);
        this.projectEditor = refuseUnset(this.projectEditor);
        this.projectPublisher = refuseUnset(this.projectPublisher);
        this.projectViewer = refuseUnset(this.projectViewer);
        this.sharedReportEditor = refuseUnset(this.sharedReportEditor);
        this.fileManagement = refuseUnset(this.fileManagement);
        this.getStatic = refuseUnset(this.getStatic);
        this.viewServerState = refuseUnset(this.viewServerState);
        this.exportData = refuseUnset(this.exportData);
        this.designViews = refuseUnset(this.designViews);
        this.workflowExecutionViaPublicApis = refuseUnset(this.workflowExecutionViaPublicApis);
        this.workflowParametersAccessViaPublicApis = refuseUnset(this.workflowParametersAccessViaPublicApis);
        this.fullProjectAccessViaPublicApis = refuseUnset(this.fullProjectAccessViaPublicApis);
        this.sharedReportEditData = refuseUnset(this.sharedReportEditData);
        this.sharedReportDataRefresh = refuseUnset(this.sharedReportDataRefresh);
        this.editBookmarks = refuseUnset(this.editBookmarks);
        this.adminServerGlobal = refuseUnset(this.adminServerGlobal);
        this.adminScheduler = refuseUnset(this.adminScheduler);
        this.adminPermissions = refuseUnset(this.adminPermissions);
        this.adminBranding = refuseUnset(this.adminBranding);
    }

    private static Application refuseUnset(Application permission) {
        return (permission == null || permission == Application.INHERIT_FROM_ANONYMOUS) ? Application.FALSE : permission;
    }

    private Application toPermission(Boolean value) {
        return value == null ? Application.INHERIT_FROM_ANONYMOUS : value ? Application.TRUE : Application.FALSE; 
    }
    
    private Boolean toBoolean(Application permission) {
        if (permission == null) {
            throw new NullPointerException();
        }
        if (permission == Application.INHERIT_FROM_ANONYMOUS) {
            return null;
        }
        if (permission == Application.TRUE) {
            return true;
        }
        if (permission == Application.FALSE) {
            return false;
        }
        throw new IllegalStateException(permission.name());
    }

    @Override
    @Generated
    public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
        ErrorValue other = (ErrorValue) obj;
        if (listDirectory != other.listDirectory) {
            return false;
        }
        if (downloadFile != other.downloadFile) {
            return false;
        }
        if (sharedReportViewer != other.sharedReportViewer) {
            return false;
        }
        if (projectEditor != other.projectEditor) {
            return false;
        }
        if (projectPublisher != other.projectPublisher) {
            return false;
        }
        if (projectViewer != other.projectViewer) {
            return false;
        }
        if (sharedReportEditor != other.sharedReportEditor) {
            return false;
        }
        if (fileManagement != other.fileManagement) {
            return false;
        }
        if (getStatic != other.getStatic) {
            return false;
        }
        if (viewServerState != other.viewServerState) {
            return false;
        }
        if (exportData != other.exportData) {
            return false;
        }
        if (designViews != other.designViews) {
            return false;
        }
        if (workflowExecutionViaPublicApis != other.workflowExecutionViaPublicApis) {
            return false;
        }
        if (workflowParametersAccessViaPublicApis != other.workflowParametersAccessViaPublicApis) {
            return false;
        }
        if (fullProjectAccessViaPublicApis != other.fullProjectAccessViaPublicApis) {
            return false;
        }
        if (sharedReportEditData != other.sharedReportEditData) {
            return false;
        }
        if (sharedReportDataRefresh != other.sharedReportDataRefresh) {
            return false;
        }
        if (editBookmarks != other.editBookmarks) {
            return false;
        }
        if (adminServerGlobal != other.adminServerGlobal) {
            return false;
        }
        if (adminScheduler != other.adminScheduler) {
            return false;
        }
        if (adminPermissions != other.adminPermissions) {
            return false;
        }
        if (adminBranding != other.adminBranding) {
            return false;
        }
        return true;
    }

    @Override
    @Generated
    public boolean fieldsEqual(Bean obj) {
        ErrorValue other = (ErrorValue) obj;
        if (listDirectory != other.listDirectory) {
            return false;
        }
        if (downloadFile != other.downloadFile) {
            return false;
        }
        if (sharedReportViewer != other.sharedReportViewer) {
            return false;
        }
        if (projectEditor != other.projectEditor) {
            return false;
        }
        if (projectPublisher != other.projectPublisher) {
            return false;
        }
        if (projectViewer != other.projectViewer) {
            return false;
        }
        if (sharedReportEditor != other.sharedReportEditor) {
            return false;
        }
        if (fileManagement != other.fileManagement) {
            return false;
        }
        if (getStatic != other.getStatic) {
            return false;
        }
        if (viewServerState != other.viewServerState) {
            return false;
        }
        if (exportData != other.exportData) {
            return false;
        }
        if (designViews != other.designViews) {
            return false;
        }
        if (workflowExecutionViaPublicApis != other.workflowExecutionViaPublicApis) {
            return false;
        }
        if (workflowParametersAccessViaPublicApis != other.workflowParametersAccessViaPublicApis) {
            return false;
        }
        if (fullProjectAccessViaPublicApis != other.fullProjectAccessViaPublicApis) {
            return false;
        }
        if (sharedReportEditData != other.sharedReportEditData) {
            return false;
        }
        if (sharedReportDataRefresh != other.sharedReportDataRefresh) {
            return false;
        }
        if (editBookmarks != other.editBookmarks) {
            return false;
        }
        if (adminServerGlobal != other.adminServerGlobal) {
            return false;
        }
        if (adminScheduler != other.adminScheduler) {
            return false;
        }
        if (adminPermissions != other.adminPermissions) {
            return false;
        }
        if (adminBranding != other.adminBranding) {
            return false;
        }
        return true;
    }

    @Override
    @Generated
    public int hashCode() {
        int result = 1;
        result = 31 * result + (listDirectory == null ? 0 : listDirectory.ordinal());
        result = 31 * result + (downloadFile == null ? 0 : downloadFile.ordinal());
        result = 31 * result + (sharedReportViewer == null ? 0 : sharedReportViewer.ordinal());
        result = 31 * result + (projectEditor == null ? 0 : projectEditor.ordinal());
        result = 31 * result + (projectPublisher == null ? 0 : projectPublisher.ordinal());
        result = 31 * result + (projectViewer == null ? 0 : projectViewer.ordinal());
        result = 31 * result + (sharedReportEditor == null ? 0 : sharedReportEditor.ordinal());
        result = 31 * result + (fileManagement == null ? 0 : fileManagement.ordinal());
        result = 31 * result + (getStatic == null ? 0 : getStatic.ordinal());
        result = 31 * result + (viewServerState == null ? 0 : viewServerState.ordinal());
        result = 31 * result + (exportData == null ? 0 : exportData.ordinal());
        result = 31 * result + (designViews == null ? 0 : designViews.ordinal());
        result = 31 * result + (workflowExecutionViaPublicApis == null ? 0 : workflowExecutionViaPublicApis.ordinal());
        result = 31 * result + (workflowParametersAccessViaPublicApis == null ? 0 : workflowParametersAccessViaPublicApis.ordinal());
        result = 31 * result + (fullProjectAccessViaPublicApis == null ? 0 : fullProjectAccessViaPublicApis.ordinal());
        result = 31 * result + (sharedReportEditData == null ? 0 : sharedReportEditData.ordinal());
        result = 31 * result + (sharedReportDataRefresh == null ? 0 : sharedReportDataRefresh.ordinal());
        result = 31 * result + (editBookmarks == null ? 0 : editBookmarks.ordinal());
        result = 31 * result + (adminServerGlobal == null ? 0 : adminServerGlobal.ordinal());
        result = 31 * result + (adminScheduler == null ? 0 : adminScheduler.ordinal());
        result = 31 * result + (adminPermissions == null ? 0 : adminPermissions.ordinal());
        result = 31 * result + (adminBranding == null ? 0 : adminBranding.ordinal());
        return result;
    }

    /**
     * Copy constructor; the marker only distinguishes it from other constructors.
     */
    public ErrorValue(ErrorValue copyFrom, CopyMarker marker) {
        this.listDirectory = copyFrom.listDirectory;
        this.downloadFile = copyFrom.downloadFile;
        this.sharedReportViewer = copyFrom.sharedReportViewer;
        this.projectEditor = copyFrom.projectEditor;
        this.projectPublisher = copyFrom.projectPublisher;
        this.projectViewer = copyFrom.projectViewer;
        this.sharedReportEditor = copyFrom.sharedReportEditor;
        this.fileManagement = copyFrom.fileManagement;
        this.getStatic = copyFrom.getStatic;
        this.viewServerState = copyFrom.viewServerState;
        this.exportData = copyFrom.exportData;
        this.designViews = copyFrom.designViews;
        this.workflowExecutionViaPublicApis = copyFrom.workflowExecutionViaPublicApis;
        this.workflowParametersAccessViaPublicApis = copyFrom.workflowParametersAccessViaPublicApis;
        this.fullProjectAccessViaPublicApis = copyFrom.fullProjectAccessViaPublicApis;
        this.sharedReportEditData = copyFrom.sharedReportEditData;
        this.sharedReportDataRefresh = copyFrom.sharedReportDataRefresh;
        this.editBookmarks = copyFrom.editBookmarks;
        this.adminServerGlobal = copyFrom.adminServerGlobal;
        this.adminScheduler = copyFrom.adminScheduler;
        this.adminPermissions = copyFrom.adminPermissions;
        this.adminBranding = copyFrom.adminBranding;
    }

    @Generated
    protected void copyFieldsFrom(ErrorValue copyFrom) {
        this.listDirectory = copyFrom.listDirectory;
        this.downloadFile = copyFrom.downloadFile;
        this.sharedReportViewer = copyFrom.sharedReportViewer;
        this.projectEditor = copyFrom.projectEditor;
        this.projectPublisher = copyFrom.projectPublisher;
        this.projectViewer = copyFrom.projectViewer;
        this.sharedReportEditor = copyFrom.sharedReportEditor;
        this.fileManagement = copyFrom.fileManagement;
        this.getStatic = copyFrom.getStatic;
        this.viewServerState = copyFrom.viewServerState;
        this.exportData = copyFrom.exportData;
        this.designViews = copyFrom.designViews;
        this.workflowExecutionViaPublicApis = copyFrom.workflowExecutionViaPublicApis;
        this.workflowParametersAccessViaPublicApis = copyFrom.workflowParametersAccessViaPublicApis;
        this.fullProjectAccessViaPublicApis = copyFrom.fullProjectAccessViaPublicApis;
        this.sharedReportEditData = copyFrom.sharedReportEditData;
        this.sharedReportDataRefresh = copyFrom.sharedReportDataRefresh;
        this.editBookmarks = copyFrom.editBookmarks;
        this.adminServerGlobal = copyFrom.adminServerGlobal;
        this.adminScheduler = copyFrom.adminScheduler;
        this.adminPermissions = copyFrom.adminPermissions;
        this.adminBranding = copyFrom.adminBranding;
    }

    @Override
    @Generated
    public Bean copy() {
        return new ErrorValue(this, null);
    }
   
}
