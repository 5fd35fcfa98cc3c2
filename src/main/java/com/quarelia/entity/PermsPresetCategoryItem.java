/*
 * Holds the list of folder-permission preset items for one admin category and moves it to and from
 * a RefreshOwner context. readFromContext replaces the list with items built from the context, and
 * writeToContext rebuilds the context's webConfig.permissionPresets from those items in order.
 * Equality, hashing and copying extend the superclass versions with the presets list, and each
 * copy gets its own list through ListCopier.
 */
package com.quarelia.entity;

import com.quarelia.FileChooser;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

@TypeInfo(
		value = "PermsPresetCategoryItemOptions",
		group = "WelcomeApp"
)
public class PermsPresetCategoryItem extends AdminCategoryItem<PermsPresetCategoryItem> {
    /**
     * Starts empty in the no-argument constructor but is null after copying from a bean whose list
     * is null; the equality, hash and copy code all handle null.
     */
    public ArrayList<FolderPermissionsPreset> presets;

    public PermsPresetCategoryItem() {
        this.presets = new ArrayList();
    }

    @Override
    public void readFromContext(RefreshOwner context) {
        // Discards the current list and takes whatever createPresetItems builds from the context.
        this.presets = FolderPermissionsPreset2.createPresetItems(context);
    }

    @Override
    public void writeToContext(RefreshOwner context) {
        FileChooser.getDefaultFilters();
        // A fresh list replaces any earlier presets, so writing twice does not duplicate entries.
        // Each item's load(context) result is then appended in list order.
        context.webConfig.permissionPresets = new ArrayList();
        this.presets.forEach((presetItem) -> {
            FolderPermissionsPreset2 preset = presetItem.load(context);
            context.webConfig.permissionPresets.add(preset);
        });
        if (Bean.getRegistryInstance() == null) {
            FileChooser.setDefaultFilters(new String[4]);
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        // Superclass fields are checked first. The list then matches if it is the same object, or
        // if both are non-null, share the same class and BeanUtils3.getField accepts them with the
        // given filter.
        if (!super.isEqualToFiltered(obj, filterForNested)) {
            return false;
        } else {
            PermsPresetCategoryItem that = (PermsPresetCategoryItem)obj;
            return this.presets == that.presets || this.presets != null && that.presets != null && this.presets.getClass() == that.presets.getClass() && BeanUtils3.getField(this.presets, that.presets, filterForNested);
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        } else {
            PermsPresetCategoryItem that = (PermsPresetCategoryItem)obj;
            return this.presets == that.presets || this.presets != null && that.presets != null && this.presets.getClass() == that.presets.getClass() && BeanUtils3.getField(this.presets, that.presets);
        }
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int r = super.hashCode();
        // Folds the list hash into the superclass hash with the factor 31; a null list adds 0.
        r = 31 * r + (this.presets == null ? 0 : this.presets.hashCode());
        return r;
    }

    public PermsPresetCategoryItem(PermsPresetCategoryItem copyFrom, ArgumentHolder marker) {
        super(copyFrom, (ArgumentHolder)null);
        String[] flags = FileChooser.getDefaultFilters();
        // A null source list stays null instead of becoming empty, so the copy's list still
        // matches the source under isEqualTo.
        this.presets = copyFrom.presets == null ? null : ListCopier.copy(copyFrom.presets);
        if (flags != null) {
            Bean.setFlags(new String[4]);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(PermsPresetCategoryItem copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.presets = copyFrom.presets == null ? null : ListCopier.copy(copyFrom.presets);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor, so the result has its own copied list.
        return new PermsPresetCategoryItem(this, (ArgumentHolder)null);
    }
}
