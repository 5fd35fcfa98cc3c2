/*
 * Holds the runtime settings for a folder access app and converts them to and from a
 * FolderAppContext storage bean. readFromPersistence pulls the plain fields through the shared
 * copyFilter, then rebuilds defaultUserPermissions through ErrorValue's own readFromPersistence.
 * load does the reverse and returns a new FolderAppContext. The copy constructor, copyFields and
 * copy duplicate every field, creating a new ErrorValue for the permissions. equalsBean,
 * equalsNested and hashCode cover all seven fields in the same order.
 */
package com.quarelia.entity;

import com.quarelia.ent.ErrorValue;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * App contributions to configuration settings for creating folder access
 * management app
 *
 */
@TypeInfo(value = "FolderAppContextRuntime", group = "WelcomeApp")
public class FolderAppContextRuntime extends ReflectiveBean implements PersistentStore<FolderAppContext> {

    /**
     * Every field is hidden from the REST API. The class is filled only through readFromPersistence and
     * copy.
     */
    @ApiHidden
    public String appName;
    @ApiHidden
    public String templateFolder;
    @ApiHidden
    public String defaultFolderResources;
    @ApiHidden
    public boolean disableBundledDemos;
    /**
     * A boxed Long, so null (no value set) is distinct from 0. The equality methods therefore
     * compare it with equals, not ==.
     */
    @ApiHidden
    public Long perUserFolderDiskQuotaInMB;
    @ApiHidden
    public boolean allowUsersToUploadFiles;
    @ApiHidden
    public ErrorValue defaultUserPermissions;

    /**
     * These are the defaults before any storage read: uploads are allowed, bundled demos are not
     * disabled, and the quota and the three strings are null. defaultUserPermissions starts
     * non-null, which load relies on.
     */
    public FolderAppContextRuntime() {
        this.appName = null;
        this.templateFolder = null;
        this.defaultFolderResources = null;
        this.disableBundledDemos = false;
        this.perUserFolderDiskQuotaInMB = null;
        this.allowUsersToUploadFiles = true;
        this.defaultUserPermissions = new ErrorValue();
    }

    @Override
    public void readFromPersistence(final FolderAppContext folderAppContext, RefreshOwner dc) {
        // Plain fields are copied from storage through copyFilter. The permissions are then
        // rebuilt through their own readFromPersistence, so a fresh object is used and nothing is shared
        // with the storage bean.
        BeanUtils3.getField(folderAppContext, this, copyFilter);
        this.defaultUserPermissions = new ErrorValue();
        // This reads folderAppContext.defaultUserPermissions directly, so its handling when that
        // is null rests with ErrorValue.readFromPersistence.
        this.defaultUserPermissions.readFromPersistence(folderAppContext.defaultUserPermissions, dc);
    }

    @Override
    public FolderAppContext load(RefreshOwner dc) {
        final FolderAppContext folderAppContext = new FolderAppContext();
        // Same filter as readFromPersistence in the reverse direction, so a round trip keeps the same set
        // of plain fields.
        BeanUtils3.getField(this, folderAppContext, copyFilter);
        // defaultUserPermissions must be non-null here. It always is after default construction or
        // readFromPersistence, but a copy of a null source breaks this call.
        folderAppContext.defaultUserPermissions = this.defaultUserPermissions.load(dc);
        return folderAppContext;
    }

    /**
     * Static and shared. It is initialised with the class, before any instance calls readFromPersistence
     * or load.
     */
    private final static FieldFilter copyFilter = new CopyFieldFilter();


    /**
     * Strings, the Long and the booleans are copied by value or reference. Strings and Long are
     * immutable, so sharing them is harmless. Only defaultUserPermissions gets a new object.
     */
    public FolderAppContextRuntime(FolderAppContextRuntime copyFrom, ArgumentHolder marker) {
        this.appName = copyFrom.appName;
        this.templateFolder = copyFrom.templateFolder;
        this.defaultFolderResources = copyFrom.defaultFolderResources;
        this.disableBundledDemos = copyFrom.disableBundledDemos;
        this.perUserFolderDiskQuotaInMB = copyFrom.perUserFolderDiskQuotaInMB;
        this.allowUsersToUploadFiles = copyFrom.allowUsersToUploadFiles;
        this.defaultUserPermissions = copyFrom.defaultUserPermissions == null ? null : new ErrorValue(copyFrom.defaultUserPermissions, null);
    }

    /**
     * Must stay in step with the copy constructor. When a field is added, both need the same line,
     * or copy and in-place copying will differ.
     */
    @BeanGenerated
    protected void copyFields(FolderAppContextRuntime copyFrom) {
        this.appName = copyFrom.appName;
        this.templateFolder = copyFrom.templateFolder;
        this.defaultFolderResources = copyFrom.defaultFolderResources;
        this.disableBundledDemos = copyFrom.disableBundledDemos;
        this.perUserFolderDiskQuotaInMB = copyFrom.perUserFolderDiskQuotaInMB;
        this.allowUsersToUploadFiles = copyFrom.allowUsersToUploadFiles;
        this.defaultUserPermissions = copyFrom.defaultUserPermissions == null ? null : new ErrorValue(copyFrom.defaultUserPermissions, null);
    }

    /**
     * Goes through the copy constructor, so the result has its own defaultUserPermissions.
     */
    @Override
    @BeanGenerated
    public Bean copy() {
        return new FolderAppContextRuntime(this, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        {
            // obj must be a FolderAppContextRuntime, or the cast throws ClassCastException. The
            // first differing field returns false.
            FolderAppContextRuntime other = (FolderAppContextRuntime) obj;
            if (this.appName != other.appName && (this.appName == null || other.appName == null || !this.appName.equals(other.appName)))
                return false;
            if (this.templateFolder != other.templateFolder && (this.templateFolder == null || other.templateFolder == null || !this.templateFolder.equals(other.templateFolder)))
                return false;
            if (this.defaultFolderResources != other.defaultFolderResources && (this.defaultFolderResources == null || other.defaultFolderResources == null || !this.defaultFolderResources.equals(other.defaultFolderResources)))
                return false;
            if (this.disableBundledDemos != other.disableBundledDemos)
                return false;
            // != compares Long references, so two separate Long objects both holding 2048 fall
            // through to equals and match. A null on one side only returns false.
            if (this.perUserFolderDiskQuotaInMB != other.perUserFolderDiskQuotaInMB && (this.perUserFolderDiskQuotaInMB == null || other.perUserFolderDiskQuotaInMB == null || !this.perUserFolderDiskQuotaInMB.equals(other.perUserFolderDiskQuotaInMB)))
                return false;
            if (this.allowUsersToUploadFiles != other.allowUsersToUploadFiles)
                return false;
            // The nested comparison hands filterForNested to BeanUtils3.equalsField. equalsBean
            // instead calls the ErrorValue's own equalsBean with no policy.
            if (this.defaultUserPermissions != other.defaultUserPermissions && (this.defaultUserPermissions == null || other.defaultUserPermissions == null || !BeanUtils3.equalsField(this.defaultUserPermissions, other.defaultUserPermissions, filterForNested)))
                return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsBean(Bean obj) {

        {
            FolderAppContextRuntime other = (FolderAppContextRuntime) obj;
            if (this.appName != other.appName && (this.appName == null || other.appName == null || !this.appName.equals(other.appName)))
                return false;
            if (this.templateFolder != other.templateFolder && (this.templateFolder == null || other.templateFolder == null || !this.templateFolder.equals(other.templateFolder)))
                return false;
            if (this.defaultFolderResources != other.defaultFolderResources && (this.defaultFolderResources == null || other.defaultFolderResources == null || !this.defaultFolderResources.equals(other.defaultFolderResources)))
                return false;
            if (this.disableBundledDemos != other.disableBundledDemos)
                return false;
            if (this.perUserFolderDiskQuotaInMB != other.perUserFolderDiskQuotaInMB && (this.perUserFolderDiskQuotaInMB == null || other.perUserFolderDiskQuotaInMB == null || !this.perUserFolderDiskQuotaInMB.equals(other.perUserFolderDiskQuotaInMB)))
                return false;
            if (this.allowUsersToUploadFiles != other.allowUsersToUploadFiles)
                return false;
            if (this.defaultUserPermissions != other.defaultUserPermissions && (this.defaultUserPermissions == null || other.defaultUserPermissions == null || !this.defaultUserPermissions.equalsBean(other.defaultUserPermissions)))
                return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public int hashCode() {
        // Booleans contribute 1231 for true and 1237 for false. A default-constructed bean gives
        // 31, 961, 29791, then 924758 (false), then 28667498 (null quota), then 888693669 (true).
        // The last step, 888693669*31 plus the permissions hash, exceeds the int range and wraps
        // silently, which is harmless for hashing.
        int hash = 1;
        hash = hash * 31 + ((this.appName == null) ? 0 : this.appName.hashCode());
        hash = hash * 31 + ((this.templateFolder == null) ? 0 : this.templateFolder.hashCode());
        hash = hash * 31 + ((this.defaultFolderResources == null) ? 0 : this.defaultFolderResources.hashCode());
        hash = hash * 31 + (this.disableBundledDemos ? 1231 : 1237);
        hash = hash * 31 + ((this.perUserFolderDiskQuotaInMB == null) ? 0 : this.perUserFolderDiskQuotaInMB.hashCode());
        hash = hash * 31 + (this.allowUsersToUploadFiles ? 1231 : 1237);
        hash = hash * 31 + ((this.defaultUserPermissions == null) ? 0 : this.defaultUserPermissions.hashCode());
        return hash;
    }
}
