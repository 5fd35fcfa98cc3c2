/*
 * Models one folder's permissions as nullable Boolean flags and answers access questions from
 * them. Static factories fill a new instance by calling Permission2.apply per flag, merge reads
 * group and user instances through Permission2.get and writes the winning value, and
 * ofSharedReportAccess maps a ReportUserPermissions onto the shared-report flags. The can* queries
 * read the fields directly; view rights are also granted by the matching edit right, and branding
 * is also gated on FeatureGuard. isEqualTo, hashCode, the copy constructor and copyFieldsFrom each
 * walk the same 22 fields, so a new flag must be added to all of them and to Permission2. Editor
 * bindings draw their titles and tooltips from stringTable, which the static initializer fills
 * during class loading, before any method can run.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.ReportUserPermissions;
import com.quarelia.SeeAlso;
import com.quarelia.bean.Alias;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

/**
 * Folder permission flags. A flag left as null is treated as not granted.
 */
@TypeInfo(group = "folderconfig", value = "permissions")
@TypeLabel("Permissions")
@SeeAlso("com.quarelia.ent.mobilewebapp.xml.FolderPermissions.*")
public class FolderPermissions2 extends com.quarelia.bean.Bean<FolderPermissions2> {
    
    /**
     * Static, so one value is shared by the whole class rather than held per instance; the static
     * initializer writes it through setUserKey before building the table, and any later setUserKey
     * call replaces it for every caller of getUserKey.
     */
    private static String userKey;

    /**
     * Filled once by the static initializer and never reassigned; getLabel and the
     * createEditorAccessory_* methods read fixed slots, so every index they use must stay below
     * the array length of 46.
     */
    private final static String[] stringTable;

    // Decodes the string table: the first block uses key 72 for each chunk, the second block key 56.
    static {
        // The array size caps the number of chunks at 46; one more would make strings[count++]
        // throw ArrayIndexOutOfBoundsException during class initialization, which surfaces as
        // ExceptionInInitializerError and leaves the class unusable.
        String[] strings = new String[46];
        // count is both the number of strings produced so far and the next free slot, and it
        // carries over from the first block into the second.
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Only the first chunk's length comes from this constant; each later length is read from
        // the character that follows the previous chunk.
        char chunkLength = 27;
        setUserKey("");
        // pos starts one before the first chunk because the loop increments it before reading.
        // With chunkLength 27 the first chunk spans indexes 0 to 26, pos then lands on 27, which
        // holds the next length, and the next pass's pos++ starts that chunk at 28.
        int pos = -1;
        int key = 72;
        boolean secondBlock = false;
        // The length guard keeps substring from running on input with no characters; inside, the
        // loop leaves only through the break taken after the second block.
        if (encoded.length() != 0) while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int j = 0;
            // A do-while touches chars[0] before testing the bound, so every chunk length must be
            // at least 1 or the loop throws.
            do {
                int mask;
                // The mask depends only on j modulo 7, so positions 0, 7, 14 and so on within a
                // chunk share a mask, and each new chunk restarts the cycle at j = 0.
                switch (j % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                // Each character is XORed with the block key combined with the position mask;
                // applying the same XOR a second time restores the input, so one routine serves in
                // both directions.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // intern makes the stored string the canonical instance for its contents, and count
            // moves on to the next slot.
            strings[count++] = new String(chars).intern();
            // After skipping the chunk, pos points at the character holding the next chunk's
            // length, used as its numeric char value; when pos reaches the end, the current block
            // is finished.
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // The flag separates the two passes: once the second block is exhausted the loop ends;
            // otherwise the state below is reset for the second block.
            if (secondBlock) {
                break;
            }
            // Reloads the input and its length so the same loop body handles the second block,
            // writing into the slots after the first block's strings because count is not reset.
            encoded = "";
            encodedLength = encoded.length();
            // 'E' is the char value 69, used as the first chunk length of the second block just as
            // 27 is for the first.
            chunkLength = 'E';
            // Reset to -1 for the same reason as at the start: the next pass increments pos before
            // reading.
            pos = -1;
            key = 56;
            secondBlock = true;
        }
        // The final field is assigned here exactly once, after both blocks have been processed.
        stringTable = strings;
    }

    /**
     * Leaves every flag null; the factories below start from this constructor and then set flags.
     */
    public FolderPermissions2() {}
    
    /**
     * Delegates to createWithValue with true, so the result depends on which flags Permission2
     * reaches.
     */
    public static FolderPermissions2 allowAll() {
        return createWithValue(true);
    }

    /**
     * Writes flags through Permission2.apply instead of naming fields, so the enum decides which
     * flags the value reaches; value is a Boolean and may itself be null.
     */
    public static FolderPermissions2 createWithValue(Boolean value) {
        FolderPermissions2 result = new FolderPermissions2();
        // Read once before the loop, not once per permission.
        boolean initialized = FolderConfig3.isInitialized();
        
        // Permission2.values() yields the constants in declaration order, so the apply calls
        // happen in that order.
        for (Permission2 p : Permission2.values()) {
            p.apply(result, value);
            
            if (!initialized) 
                return result;
        }
        return result;
    }
    
    
    /**
     * Combines two instances flag by flag: a non-null user value wins, otherwise the group value
     * is copied, nulls included. For example, group true and user false gives false, group true
     * and user null gives true, and both null leave the flag null. Either argument may be null and
     * then counts as having no values; neither input is modified.
     */
    public static FolderPermissions2 merge(FolderPermissions2 groupPermissions, FolderPermissions2 userPermissions) {
        boolean initialized = FolderConfig3.isInitialized();
        FolderPermissions2 merged = new FolderPermissions2();

        for (Permission2 permission : Permission2.values()) {
            // A null instance contributes null for every permission rather than throwing.
            Boolean groupValue = (groupPermissions == null) ? null : permission.get(groupPermissions);
            Boolean userValue = (userPermissions == null) ? null : permission.get(userPermissions);
            if (userValue != null) {
                permission.apply(merged, userValue);    // User-specific setting takes precedence
                if (!initialized) permission.apply(merged, groupValue);
            } else {
                permission.apply(merged, groupValue);   // No user-specific setting, use group value
            }
            
            if (!initialized) 
                break;
        }
        return merged;
    }

    /**
     * Every editor binding below uses this one message as the label of its NullableBooleanPanel;
     * the lookup runs on each call and is not cached.
     */
    private static String getLabel() {
        return Messages.get(stringTable[25]);
    }

    /**
     * Like the other can* methods, compares the field with true through ValueUtils.equalObjects,
     * so an explicit false grants nothing.
     */
    public boolean canManageFiles() {
        return ValueUtils.equalObjects(this.fileManagement, true);
    }
    
    public boolean canGetStatic() {
        return ValueUtils.equalObjects(this.getStatic, true);
    }
    
    public boolean canExportData() {
        return ValueUtils.equalObjects(this.exportData, true);
    }
    
    public boolean canRefreshSharedReportData() {
        return ValueUtils.equalObjects(this.sharedReportDataRefresh, true);
    }
    
    public boolean canDesignViews() {
        return ValueUtils.equalObjects(this.designViews, true);
    }
    
    public boolean canPublishProject() {
        return ValueUtils.equalObjects(this.projectPublisher, true);
    }
    
    /**
     * Also consulted by canViewProject, so granting edit grants view as well.
     */
    public boolean canEditProject() {
        return ValueUtils.equalObjects(this.projectEditor, true);
    }
    
    public boolean canExecuteWorkflowViaApi() {
        return ValueUtils.equalObjects(this.workflowExecutionViaPublicApis, true);
    }
    
    public boolean canAccessFullProjectViaApi() {
        return ValueUtils.equalObjects(this.fullProjectAccessViaPublicApis, true);
    }
    
    public boolean canAccessWorkflowParametersViaApi() {
        return ValueUtils.equalObjects(this.workflowParametersAccessViaPublicApis, true);
    }
    
    /**
     * Edit implies view: with projectViewer false and projectEditor true, the first test fails,
     * canEditProject returns true, and so does this method.
     */
    public boolean canViewProject() {
        return ValueUtils.equalObjects(this.projectViewer, true) || canEditProject();
    }

    /**
     * canViewSharedReport falls back to this method when the viewer flag alone does not grant.
     */
    public boolean canEditSharedReport() {
        return ValueUtils.equalObjects(this.sharedReportEditor, true);
    }
    public boolean canViewSharedReport() {
        // Same fallback as canViewProject: sharedReportViewer false with sharedReportEditor true
        // still yields true.
        return ValueUtils.equalObjects(this.sharedReportViewer, true) || canEditSharedReport();
    }
    /**
     * Backed by the field aliased editDataViaApis, which ofSharedReportAccess fills from the
     * report's canEditData.
     */
    public boolean canEditSharedReportData() {
        return ValueUtils.equalObjects(this.sharedReportEditData, true);
    }

    /*
     * Administrator auth.
     */
    
    public boolean canEditBookmarks() {
        // Reads only editBookmarks; no other flag implies this right.
        return ValueUtils.equalObjects(this.editBookmarks, true);
    }
    
    public boolean canAdminServerGlobal() {
        return ValueUtils.equalObjects(this.adminServerGlobal, true);
    }
    
    public boolean canAdminScheduler() {
        return ValueUtils.equalObjects(this.adminScheduler, true);
    }
    
    public boolean canAdminPermissions() {
    	return ValueUtils.equalObjects(this.adminPermissions, true); 
    }
    
    public boolean canListDirectory() {
    	return ValueUtils.equalObjects(this.listDirectory, true); 
    }

    public boolean canDownloadFile() {
    	return ValueUtils.equalObjects(this.downloadFile, true); 
    }

    /** Whether the folder's files may be opened but not downloaded (StaticResourceAction then serves no file as it is). */
    public boolean isRestricted() {
        // Pure negation, so any state in which canDownloadFile returns false, such as downloadFile
        // set to false, counts as restricted.
        return !canDownloadFile();
    }
    
    public boolean canAdminBranding() {
        // Needs both the flag and FeatureGuard.hasBaseLicense; because of &&, the license is
        // queried only when the flag check passes, and a true flag alone never grants.
        return ValueUtils.equalObjects(this.adminBranding, true) && FeatureGuard.hasBaseLicense();
    }

    /**
     * Starts from the no-argument constructor and sets each listed permission to Boolean.TRUE
     * through Permission2.apply. An empty argument list gives an instance with no flags set, and a
     * permission listed twice is simply applied twice with the same value.
     */
    public static FolderPermissions2 of(Permission2... permissions) {
        boolean exitWithoutReturn = FolderConfig3.isUninitialized();
        FolderPermissions2 fps = new FolderPermissions2();
        
        for (Permission2 p : permissions) {
            p.apply(fps, Boolean.TRUE);
            if (exitWithoutReturn) return fps;
        }
        
        return fps;
    }

    /**
     * Starts from createWithValue(false) so flags this method does not touch hold false rather
     * than null; r must not be null, since its canAccessReport is read first.
     */
    public static FolderPermissions2 ofSharedReportAccess(ReportUserPermissions r) {
        FolderPermissions2 fps = FolderPermissions2.createWithValue(false);
        // Without report access the all-false instance is returned unchanged, even if the other
        // rights in r are set.
        if (!r.canAccessReport) return fps;
        
        // Access alone grants viewing; the remaining shared-report rights and exportData are
        // copied from r. For example, canAccessReport true, canEditReport true and canExportData
        // false yield sharedReportViewer true, sharedReportEditor true and exportData false.
        fps.sharedReportViewer      = true;
        fps.sharedReportDataRefresh = r.canRefreshData;
        fps.sharedReportEditData    = r.canEditData;
        fps.sharedReportEditor      = r.canEditReport;
        fps.exportData              = r.canExportData;
        return fps;
    }

    /**
     * Casts obj to this class, so a Bean of any other type throws ClassCastException; compares the
     * same 22 fields as hashCode, in the same order.
     */
    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        final FolderPermissions2 other = (FolderPermissions2) obj;
        // Each line returns false on the first mismatch: the reference test passes when both sides
        // are null or the same instance, a null on just one side is a mismatch, and otherwise
        // Boolean.equals decides. For example, null against FALSE returns false, so an unset flag
        // differs from an explicit false.
        if (listDirectory != other.listDirectory && (listDirectory == null || other.listDirectory == null || !listDirectory.equals(other.listDirectory))) return false;
        if (downloadFile != other.downloadFile && (downloadFile == null || other.downloadFile == null || !downloadFile.equals(other.downloadFile))) return false;
        if (sharedReportViewer != other.sharedReportViewer && (sharedReportViewer == null || other.sharedReportViewer == null || !sharedReportViewer.equals(other.sharedReportViewer))) return false;
        if (projectEditor != other.projectEditor && (projectEditor == null || other.projectEditor == null || !projectEditor.equals(other.projectEditor))) return false;
        if (projectViewer != other.projectViewer && (projectViewer == null || other.projectViewer == null || !projectViewer.equals(other.projectViewer))) return false;
        if (sharedReportEditor != other.sharedReportEditor && (sharedReportEditor == null || other.sharedReportEditor == null || !sharedReportEditor.equals(other.sharedReportEditor))) return false;
        if (fileManagement != other.fileManagement && (fileManagement == null || other.fileManagement == null || !fileManagement.equals(other.fileManagement))) return false;
        if (getStatic != other.getStatic && (getStatic == null || other.getStatic == null || !getStatic.equals(other.getStatic))) return false;
        if (viewServerState != other.viewServerState && (viewServerState == null || other.viewServerState == null || !viewServerState.equals(other.viewServerState))) return false;
        if (exportData != other.exportData && (exportData == null || other.exportData == null || !exportData.equals(other.exportData))) return false;
        if (sharedReportDataRefresh != other.sharedReportDataRefresh && (sharedReportDataRefresh == null || other.sharedReportDataRefresh == null || !sharedReportDataRefresh.equals(other.sharedReportDataRefresh))) return false;
        if (designViews != other.designViews && (designViews == null || other.designViews == null || !designViews.equals(other.designViews))) return false;
        if (projectPublisher != other.projectPublisher && (projectPublisher == null || other.projectPublisher == null || !projectPublisher.equals(other.projectPublisher))) return false;
        if (workflowExecutionViaPublicApis != other.workflowExecutionViaPublicApis && (workflowExecutionViaPublicApis == null || other.workflowExecutionViaPublicApis == null || !workflowExecutionViaPublicApis.equals(other.workflowExecutionViaPublicApis))) return false;
        if (workflowParametersAccessViaPublicApis != other.workflowParametersAccessViaPublicApis && (workflowParametersAccessViaPublicApis == null || other.workflowParametersAccessViaPublicApis == null || !workflowParametersAccessViaPublicApis.equals(other.workflowParametersAccessViaPublicApis))) return false;
        if (fullProjectAccessViaPublicApis != other.fullProjectAccessViaPublicApis && (fullProjectAccessViaPublicApis == null || other.fullProjectAccessViaPublicApis == null || !fullProjectAccessViaPublicApis.equals(other.fullProjectAccessViaPublicApis))) return false;
        if (sharedReportEditData != other.sharedReportEditData && (sharedReportEditData == null || other.sharedReportEditData == null || !sharedReportEditData.equals(other.sharedReportEditData))) return false;
        if (editBookmarks != other.editBookmarks && (editBookmarks == null || other.editBookmarks == null || !editBookmarks.equals(other.editBookmarks))) return false;
        if (adminServerGlobal != other.adminServerGlobal && (adminServerGlobal == null || other.adminServerGlobal == null || !adminServerGlobal.equals(other.adminServerGlobal))) return false;
        if (adminScheduler != other.adminScheduler && (adminScheduler == null || other.adminScheduler == null || !adminScheduler.equals(other.adminScheduler))) return false;
        if (adminPermissions != other.adminPermissions && (adminPermissions == null || other.adminPermissions == null || !adminPermissions.equals(other.adminPermissions))) return false;
        if (adminBranding != other.adminBranding && (adminBranding == null || other.adminBranding == null || !adminBranding.equals(other.adminBranding))) return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualTo(com.quarelia.bean.Bean obj) {
        final FolderPermissions2 other = (FolderPermissions2) obj;
        if (listDirectory != other.listDirectory && (listDirectory == null || other.listDirectory == null || !listDirectory.equals(other.listDirectory))) return false;
        if (downloadFile != other.downloadFile && (downloadFile == null || other.downloadFile == null || !downloadFile.equals(other.downloadFile))) return false;
        if (sharedReportViewer != other.sharedReportViewer && (sharedReportViewer == null || other.sharedReportViewer == null || !sharedReportViewer.equals(other.sharedReportViewer))) return false;
        if (projectEditor != other.projectEditor && (projectEditor == null || other.projectEditor == null || !projectEditor.equals(other.projectEditor))) return false;
        if (projectViewer != other.projectViewer && (projectViewer == null || other.projectViewer == null || !projectViewer.equals(other.projectViewer))) return false;
        if (sharedReportEditor != other.sharedReportEditor && (sharedReportEditor == null || other.sharedReportEditor == null || !sharedReportEditor.equals(other.sharedReportEditor))) return false;
        if (fileManagement != other.fileManagement && (fileManagement == null || other.fileManagement == null || !fileManagement.equals(other.fileManagement))) return false;
        if (getStatic != other.getStatic && (getStatic == null || other.getStatic == null || !getStatic.equals(other.getStatic))) return false;
        if (viewServerState != other.viewServerState && (viewServerState == null || other.viewServerState == null || !viewServerState.equals(other.viewServerState))) return false;
        if (exportData != other.exportData && (exportData == null || other.exportData == null || !exportData.equals(other.exportData))) return false;
        if (sharedReportDataRefresh != other.sharedReportDataRefresh && (sharedReportDataRefresh == null || other.sharedReportDataRefresh == null || !sharedReportDataRefresh.equals(other.sharedReportDataRefresh))) return false;
        if (designViews != other.designViews && (designViews == null || other.designViews == null || !designViews.equals(other.designViews))) return false;
        if (projectPublisher != other.projectPublisher && (projectPublisher == null || other.projectPublisher == null || !projectPublisher.equals(other.projectPublisher))) return false;
        if (workflowExecutionViaPublicApis != other.workflowExecutionViaPublicApis && (workflowExecutionViaPublicApis == null || other.workflowExecutionViaPublicApis == null || !workflowExecutionViaPublicApis.equals(other.workflowExecutionViaPublicApis))) return false;
        if (workflowParametersAccessViaPublicApis != other.workflowParametersAccessViaPublicApis && (workflowParametersAccessViaPublicApis == null || other.workflowParametersAccessViaPublicApis == null || !workflowParametersAccessViaPublicApis.equals(other.workflowParametersAccessViaPublicApis))) return false;
        if (fullProjectAccessViaPublicApis != other.fullProjectAccessViaPublicApis && (fullProjectAccessViaPublicApis == null || other.fullProjectAccessViaPublicApis == null || !fullProjectAccessViaPublicApis.equals(other.fullProjectAccessViaPublicApis))) return false;
        if (sharedReportEditData != other.sharedReportEditData && (sharedReportEditData == null || other.sharedReportEditData == null || !sharedReportEditData.equals(other.sharedReportEditData))) return false;
        if (editBookmarks != other.editBookmarks && (editBookmarks == null || other.editBookmarks == null || !editBookmarks.equals(other.editBookmarks))) return false;
        if (adminServerGlobal != other.adminServerGlobal && (adminServerGlobal == null || other.adminServerGlobal == null || !adminServerGlobal.equals(other.adminServerGlobal))) return false;
        if (adminScheduler != other.adminScheduler && (adminScheduler == null || other.adminScheduler == null || !adminScheduler.equals(other.adminScheduler))) return false;
        if (adminPermissions != other.adminPermissions && (adminPermissions == null || other.adminPermissions == null || !adminPermissions.equals(other.adminPermissions))) return false;
        if (adminBranding != other.adminBranding && (adminBranding == null || other.adminBranding == null || !adminBranding.equals(other.adminBranding))) return false;
        return true;
    }

    /**
     * Folds the 22 flags with the usual multiply-by-31 scheme, where a null flag adds 0 and int
     * overflow simply wraps. With listDirectory TRUE the first step gives 1 * 31 + 1231 = 1262,
     * since Boolean.TRUE hashes to 1231 and FALSE to 1237.
     */
    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (this.listDirectory == null ? 0 : this.listDirectory.hashCode());
        hash = hash * 31 + (this.downloadFile == null ? 0 : this.downloadFile.hashCode());
        hash = hash * 31 + (this.sharedReportViewer == null ? 0 : this.sharedReportViewer.hashCode());
        hash = hash * 31 + (this.projectEditor == null ? 0 : this.projectEditor.hashCode());
        hash = hash * 31 + (this.projectViewer == null ? 0 : this.projectViewer.hashCode());
        hash = hash * 31 + (this.sharedReportEditor == null ? 0 : this.sharedReportEditor.hashCode());
        hash = hash * 31 + (this.fileManagement == null ? 0 : this.fileManagement.hashCode());
        hash = hash * 31 + (this.getStatic == null ? 0 : this.getStatic.hashCode());
        hash = hash * 31 + (this.viewServerState == null ? 0 : this.viewServerState.hashCode());
        hash = hash * 31 + (this.exportData == null ? 0 : this.exportData.hashCode());
        hash = hash * 31 + (this.sharedReportDataRefresh == null ? 0 : this.sharedReportDataRefresh.hashCode());
        hash = hash * 31 + (this.designViews == null ? 0 : this.designViews.hashCode());
        hash = hash * 31 + (this.projectPublisher == null ? 0 : this.projectPublisher.hashCode());
        hash = hash * 31 + (this.workflowExecutionViaPublicApis == null ? 0 : this.workflowExecutionViaPublicApis.hashCode());
        hash = hash * 31 + (this.workflowParametersAccessViaPublicApis == null ? 0 : this.workflowParametersAccessViaPublicApis.hashCode());
        hash = hash * 31 + (this.fullProjectAccessViaPublicApis == null ? 0 : this.fullProjectAccessViaPublicApis.hashCode());
        hash = hash * 31 + (this.sharedReportEditData == null ? 0 : this.sharedReportEditData.hashCode());
        hash = hash * 31 + (this.editBookmarks == null ? 0 : this.editBookmarks.hashCode());
        hash = hash * 31 + (this.adminServerGlobal == null ? 0 : this.adminServerGlobal.hashCode());
        hash = hash * 31 + (this.adminScheduler == null ? 0 : this.adminScheduler.hashCode());
        hash = hash * 31 + (this.adminPermissions == null ? 0 : this.adminPermissions.hashCode());
        hash = hash * 31 + (this.adminBranding == null ? 0 : this.adminBranding.hashCode());
        return hash;
    }

    /**
     * Read by canListDirectory; like the other flags it is public and may be null.
     */
    public Boolean listDirectory;

    /**
     * Read by canDownloadFile and, through it, by isRestricted.
     */
    public Boolean downloadFile;

    @Alias("viewInMobile")
    public Boolean sharedReportViewer;
    
    /**
     * Alternate name datamanager, matched by createEditorAccessory_datamanager; canViewProject
     * also honours this flag.
     */
    @Alias("datamanager")
    public Boolean projectEditor;
    
    /**
     * Alternate name datamanagerViewOnly; a true value here grants viewing without editing.
     */
    @Alias("datamanagerViewOnly")
    public Boolean projectViewer;

    /**
     * Alternate name editReport, matched by createEditorAccessory_editReport; canViewSharedReport
     * also honours this flag.
     */
    @Alias("editReport")
    public Boolean  sharedReportEditor;
    
    public Boolean  fileManagement;
    
    public Boolean  getStatic;

    /**
     * No can* method reads this flag, but it takes part in equality, hashing and copying, and it
     * has its own editor binding.
     */
    public Boolean  viewServerState;
    
    public Boolean  exportData;

    public Boolean  sharedReportDataRefresh;

    public Boolean  designViews;

    public Boolean  projectPublisher;
    
    public Boolean  workflowExecutionViaPublicApis;

    public Boolean  workflowParametersAccessViaPublicApis;

    public Boolean  fullProjectAccessViaPublicApis;

    /**
     * Alternate name editDataViaApis, matched by createEditorAccessory_editDataViaApis;
     * canEditSharedReportData reads it.
     */
    @Alias("editDataViaApis")
    public Boolean  sharedReportEditData;

    public Boolean  editBookmarks;

    public Boolean  adminServerGlobal;

    public Boolean  adminScheduler;
    
    public Boolean  adminPermissions;

    /**
     * Read by canAdminBranding, which also requires the base license.
     */
    public Boolean  adminBranding;

    /**
     * Copies all 22 flags from other, which must not be null; the Boolean objects are shared
     * rather than duplicated, and Boolean values cannot change.
     */
    public FolderPermissions2(FolderPermissions2 other, com.quarelia.bean.ArgumentHolder argumentHolder) {
        {
        this.listDirectory = other.listDirectory;
        this.downloadFile = other.downloadFile;
        this.sharedReportViewer = other.sharedReportViewer;
        this.projectEditor = other.projectEditor;
        this.projectViewer = other.projectViewer;
        this.sharedReportEditor = other.sharedReportEditor;
        this.fileManagement = other.fileManagement;
        this.getStatic = other.getStatic;
        this.viewServerState = other.viewServerState;

        this.exportData = other.exportData;
        this.sharedReportDataRefresh = other.sharedReportDataRefresh;
        this.designViews = other.designViews;
        
        this.projectPublisher = other.projectPublisher;
        this.workflowExecutionViaPublicApis = other.workflowExecutionViaPublicApis;
        this.workflowParametersAccessViaPublicApis = other.workflowParametersAccessViaPublicApis;
        this.fullProjectAccessViaPublicApis = other.fullProjectAccessViaPublicApis;
        this.sharedReportEditData = other.sharedReportEditData;
        }

        /*
         * Administrator auth.
         */
        {
        // The administrator flags are copied like the others; the braces only group the
        // assignments.
        this.editBookmarks = other.editBookmarks;
        this.adminServerGlobal = other.adminServerGlobal;
        this.adminScheduler = other.adminScheduler;
        this.adminPermissions = other.adminPermissions;
        this.adminBranding = other.adminBranding;
        }
    }
    
    /**
     * Same assignments as the copy constructor but into an existing instance, so every flag is
     * overwritten, with null too when the matching flag in other is unset; other must not be null.
     */
    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(FolderPermissions2 other) {
        {
        this.listDirectory = other.listDirectory;
        this.downloadFile = other.downloadFile;
        this.sharedReportViewer = other.sharedReportViewer;
        this.projectEditor = other.projectEditor;
        this.projectViewer = other.projectViewer;
        this.sharedReportEditor = other.sharedReportEditor;
        this.fileManagement = other.fileManagement;
        this.getStatic = other.getStatic;
        this.viewServerState = other.viewServerState;

        this.exportData = other.exportData;
        this.sharedReportDataRefresh = other.sharedReportDataRefresh;
        this.designViews = other.designViews;
        
        this.projectPublisher = other.projectPublisher;
        this.workflowExecutionViaPublicApis = other.workflowExecutionViaPublicApis;
        this.workflowParametersAccessViaPublicApis = other.workflowParametersAccessViaPublicApis;
        this.fullProjectAccessViaPublicApis = other.fullProjectAccessViaPublicApis;
        this.sharedReportEditData = other.sharedReportEditData;
        }

        /*
         * Administrator auth.
         */
        {
        this.editBookmarks = other.editBookmarks;
        this.adminServerGlobal = other.adminServerGlobal;
        this.adminScheduler = other.adminScheduler;
        
        this.adminPermissions = other.adminPermissions;
        this.adminBranding = other.adminBranding;
        }
    }
    
    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        // Goes through the copy constructor, so the copy holds the same 22 flag values, and later
        // field writes on either instance do not reach the other.
        return new FolderPermissions2(this, null);
    }

    /**
     * Replaces the single class-wide value; the static initializer also calls this while the class
     * loads.
     */
    public static void setUserKey(String key) {
        userKey = key;
    }

    /**
     * Returns whatever setUserKey stored last.
     */
    public static String getUserKey() {
        return userKey;
    }

    /**
     * The bindings follow one pattern: a required FieldBinding, a title and a tooltip looked up
     * through Messages from two stringTable slots, and a NullableBooleanPanel labelled by
     * getLabel. Messages is queried on each call, so no binding is cached.
     */
    public com.quarelia.bean.FieldBinding createEditorAccessory_listDirectory() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[30]);
        binding.tooltip = Messages.get(stringTable[21]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

    /**
     * Binding for downloadFile, the flag behind canDownloadFile and isRestricted.
     */
    public com.quarelia.bean.FieldBinding createEditorAccessory_downloadFile() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[5]);
        binding.tooltip = Messages.get(stringTable[23]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    /**
     * Named after the viewInMobile alias of sharedReportViewer, not after the field name.
     */
    public com.quarelia.bean.FieldBinding createEditorAccessory_viewInMobile() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[8]);
        binding.tooltip = Messages.get(stringTable[9]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

    /**
     * Named after the datamanager alias of projectEditor.
     */
    public com.quarelia.bean.FieldBinding createEditorAccessory_datamanager() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[1]);
        binding.tooltip = Messages.get(stringTable[33]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    public com.quarelia.bean.FieldBinding createEditorAccessory_viewDatamanager() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[36]);
        binding.tooltip = Messages.get(stringTable[43]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    /**
     * Named after the editReport alias of sharedReportEditor.
     */
    public com.quarelia.bean.FieldBinding createEditorAccessory_editReport() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[27]);
        binding.tooltip = Messages.get(stringTable[38]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    public com.quarelia.bean.FieldBinding createEditorAccessory_fileManagement() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[39]);
        binding.tooltip = Messages.get(stringTable[32]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

    public com.quarelia.bean.FieldBinding createEditorAccessory_getStatic() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[41]);
        binding.tooltip = Messages.get(stringTable[42]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    public com.quarelia.bean.FieldBinding createEditorAccessory_viewServerState() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[19]);
        // Unlike the other bindings, the tooltip is built with Messages.format, passing
        // stringTable[31] as the single argument to the pattern at stringTable[7]; the argument
        // comes straight from the table, not through Messages.get.
        binding.tooltip = Messages.format(stringTable[7], new Object[] { stringTable[31] });
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    public com.quarelia.bean.FieldBinding createEditorAccessory_exportData() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[34]);
        binding.tooltip = Messages.get(stringTable[40]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    public com.quarelia.bean.FieldBinding createEditorAccessory_sharedReportDataRefresh() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[0]);
        binding.tooltip = Messages.get(stringTable[15]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    public com.quarelia.bean.FieldBinding createEditorAccessory_designViews() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[11]);
        binding.tooltip = Messages.get(stringTable[26]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

    public com.quarelia.bean.FieldBinding createEditorAccessory_projectPublisher() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[16]);
        binding.tooltip = Messages.get(stringTable[6]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    public com.quarelia.bean.FieldBinding createEditorAccessory_workflowExecutionViaPublicApis() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[29]);
        binding.tooltip = Messages.get(stringTable[10]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

    public com.quarelia.bean.FieldBinding createEditorAccessory_workflowParametersAccessViaPublicApis() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[35]);
        binding.tooltip = Messages.get(stringTable[4]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

    public com.quarelia.bean.FieldBinding createEditorAccessory_fullProjectAccessViaPublicApis() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[28]);
        binding.tooltip = Messages.get(stringTable[2]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

    /**
     * Named after the editDataViaApis alias of sharedReportEditData.
     */
    public com.quarelia.bean.FieldBinding createEditorAccessory_editDataViaApis() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[24]);
        binding.tooltip = Messages.get(stringTable[45]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    /**
     * The administrator bindings start here and use the same pattern as the folder bindings above.
     */
    public com.quarelia.bean.FieldBinding createEditorAccessory_editBookmarks() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[17]);
        binding.tooltip = Messages.get(stringTable[20]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

    public com.quarelia.bean.FieldBinding createEditorAccessory_adminServerGlobal() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[13]);
        binding.tooltip = Messages.get(stringTable[3]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

    public com.quarelia.bean.FieldBinding createEditorAccessory_adminScheduler() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[14]);
        binding.tooltip = Messages.get(stringTable[44]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

    public com.quarelia.bean.FieldBinding createEditorAccessory_adminPermissions() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[37]);
        binding.tooltip = Messages.get(stringTable[22]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }
    
    /**
     * Binding for adminBranding; the editor shows the flag even though canAdminBranding also
     * depends on the base license.
     */
    public com.quarelia.bean.FieldBinding createEditorAccessory_adminBranding() {
        com.quarelia.bean.FieldBinding binding = com.quarelia.bean.FieldBinding.createRequired();
        binding.title = Messages.get(stringTable[12]);
        binding.tooltip = Messages.get(stringTable[18]);
        binding.binder = new com.quarelia.bean.NullableBooleanPanel(getLabel());
        return binding;
    }

}
