/*
 * Edits a folder permissions preset made of a display name, a description and an
 * AnonymousPermissions container, and converts it to and from FolderPermissionsPreset2.
 * Persistence of the permissions is handed to permsContainer.permissions in both directions, so
 * permsContainer must be non-null for load and readFromPersistence. Comparison treats the
 * container as a nested bean, and copying builds a new AnonymousPermissions.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.standardviews.common.azalea.Attribute2;

@TypeInfo(value = "FolderPermissionsPresetRuntime", group = "WelcomeApp")
public class FolderPermissionsPreset extends ReflectiveBean implements PersistentStore<FolderPermissionsPreset2> {

    public String displayName;
    public String description;
    /**
     * Created by the default constructor; a copy sets it to null when the source's container is
     * null.
     */
    @FieldTagThree
    public AnonymousPermissions permsContainer;

    public FolderPermissionsPreset() {
        this.permsContainer = new AnonymousPermissions();
    }

    /**
     * Copies the name and description, then has the existing permissions object read the persisted
     * permissions in place rather than replacing the container.
     */
    @Override
    public void readFromPersistence(FolderPermissionsPreset2 folderPermissionsPreset, RefreshOwner serverConfigs) {
        this.displayName = folderPermissionsPreset.displayName;
        this.description = folderPermissionsPreset.description;
        this.permsContainer.permissions.readFromPersistence(folderPermissionsPreset.permissions, serverConfigs);
    }

    /**
     * Builds a new FolderPermissionsPreset2 from the two strings and the result of the permissions
     * object's own load.
     */
    @Override
    public FolderPermissionsPreset2 load(RefreshOwner serverConfigs) {
        FolderPermissionsPreset2 folderPermissionsPreset = new FolderPermissionsPreset2();
        int[] flags = Attribute2.getFlags();
        folderPermissionsPreset.displayName = this.displayName;
        folderPermissionsPreset.description = this.description;
        folderPermissionsPreset.permissions = this.permsContainer.permissions.load(serverConfigs);
        if (Bean.getRegistryInstance() == null) {
            Attribute2.setFlags(new int[1]);
        }
        return folderPermissionsPreset;
    }

    /**
     * Casts without a type check, so obj must be a FolderPermissionsPreset. The filter reaches
     * only the container comparison, through BeanUtils3.equalsBean, while the two strings are
     * compared null-safely by value.
     */
    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj, BeanFilter filterForNested) {
        FolderPermissionsPreset other = (FolderPermissionsPreset) obj;
        if (this.displayName != other.displayName && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName))) {
            return false;
        }
        if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) {
            return false;
        }
        if (this.permsContainer != other.permsContainer && (this.permsContainer == null || other.permsContainer == null || !BeanUtils3.equalsBean(this.permsContainer, other.permsContainer, filterForNested))) {
            return false;
        }
        return true;
    }

    /**
     * In this unfiltered variant the container is compared with its own isSameAs instead of
     * BeanUtils3.equalsBean.
     */
    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        FolderPermissionsPreset other = (FolderPermissionsPreset) obj;
        if (this.displayName != other.displayName && (this.displayName == null || other.displayName == null || !this.displayName.equals(other.displayName))) {
            return false;
        }
        if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) {
            return false;
        }
        if (this.permsContainer != other.permsContainer && (this.permsContainer == null || other.permsContainer == null || !this.permsContainer.isSameAs(other.permsContainer))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int[] flags = Attribute2.getFlags();
        int hash = 1;
        // Folds displayName, description and permsContainer in with multiplier 31 from a start of
        // 1; a null field adds 0.
        hash = 31 * hash + (this.displayName == null ? 0 : this.displayName.hashCode());
        hash = 31 * hash + (this.description == null ? 0 : this.description.hashCode());
        hash = 31 * hash + (this.permsContainer == null ? 0 : this.permsContainer.hashCode());
        if (flags != null) {
            Bean.setNames(new String[5]);
        }
        return hash;
    }

    /**
     * Overwrites this instance. The container is rebuilt with the AnonymousPermissions copy
     * constructor, so the two presets do not share that object, and a null source container stays
     * null.
     */
    @MethodAnnotation
    protected void copyFields(FolderPermissionsPreset copyFrom) {
        this.displayName = copyFrom.displayName;
        this.description = copyFrom.description;
        this.permsContainer = copyFrom.permsContainer == null ? null : new AnonymousPermissions(copyFrom.permsContainer, null);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new FolderPermissionsPreset(this, null);
    }

    /**
     * Makes the same assignments as copyFields, but for a new object; the marker is ignored.
     */
    public FolderPermissionsPreset(FolderPermissionsPreset copyFrom, ArgumentHolder marker) {
        this.displayName = copyFrom.displayName;
        this.description = copyFrom.description;
        this.permsContainer = copyFrom.permsContainer == null ? null : new AnonymousPermissions(copyFrom.permsContainer, null);
    }
}
