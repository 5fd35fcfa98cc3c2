/*
 * Exposes the configuration's list of extra sidebar folders as an editable admin category item.
 * readFromContext appends the configured VirtualRoot objects to resources. writeToContext rebuilds
 * the configured list from resources, renaming display names that clash when case is ignored. When
 * FeatureGuard.isFullSchedulerLicensed() is false, read adds nothing and write leaves the
 * configured list empty. Equality, hashing and copying add resources to what the superclass
 * handles.
 */
package com.quarelia.entity;

import com.quarelia.FeatureGuard;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.ContextException;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.TreeSet;

@TypeInfo(value = "VirtualRootsCategoryItemOptions", group = "WelcomeApp")
@RestApiSpec({
        @ApiInfo(path = "Folders",
                 title = "Additional folders available to users from sidebar. Users will only see these folders if they have access to view them. Navigate into the actual folder and change folder permissions accordingly to make them visible to users.",
                 value = @RestApiTypeDoc(summary = "resources"))
})
public class VirtualRootsCategoryItem extends AdminCategoryItem<VirtualRootsCategoryItem> {

    @ColumnSpec(label = "Add",
            description = "Add folder you want users to be able to access from the sidebar." +
                    "Note: These folders must be within the web root",
            editorStyle = ListEditorStyle.EXPANDABLE,
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public ArrayList<VirtualRoot> resources;

    public VirtualRootsCategoryItem() {
        resources = new ArrayList<>();
    }

    @Override
    public void readFromContext(RefreshOwner context) {
        // Without the license nothing is loaded. addAll appends to whatever resources already
        // holds and adds the configuration's own objects, not copies.
        if (!FeatureGuard.isFullSchedulerLicensed()) return;
        this.resources.addAll(context.webConfig.virtualRoots.folders);
    }

    @Override
    public void writeToContext(RefreshOwner context) throws ContextException {
        // Clearing happens before the license check, so an unlicensed save always leaves the
        // configured folder list empty.
        context.webConfig.virtualRoots.folders.clear();
        if (!FeatureGuard.isFullSchedulerLicensed()) return;
        // Case-insensitive set of names already taken, so "Docs" and "DOCS" count as the same
        // name.
        TreeSet<String> usedDisplayNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        this.resources.forEach(root -> {
            // A failed add means the name clashes with an earlier root. The root's displayName is
            // then replaced in place with the name from TextUtil.uniqueName, which also changes
            // the object held in resources. For "Docs" followed by "docs", the first add succeeds
            // and the second fails, so only the second is renamed.
            if (root.displayName != null && !usedDisplayNames.add(root.displayName)) {
                root.displayName = TextUtil.uniqueName(root.displayName, usedDisplayNames);
            }
            // Records the possibly renamed name. Null names are never recorded, and their roots
            // are added without a check.
            if (root.displayName != null) {
                usedDisplayNames.add(root.displayName);
            }
            context.webConfig.virtualRoots.folders.add(root);
        });
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(final Bean obj, final NullResultPolicy filterForNested) {
        if (!super.isEqualToFiltered(obj, filterForNested)) {
            return false;
        }
        final VirtualRootsCategoryItem other = (VirtualRootsCategoryItem) obj;
        // Lists match when they are the same reference, or when both are non-null, of the same
        // list class and equal by BeanUtils3.getField.
        if (this.resources != other.resources && (this.resources == null || other.resources == null || this.resources.getClass() != other.resources.getClass() || !BeanUtils3.getField(this.resources, other.resources, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }
        final VirtualRootsCategoryItem other = (VirtualRootsCategoryItem) obj;
        if (this.resources != other.resources && (this.resources == null || other.resources == null || this.resources.getClass() != other.resources.getClass() || !BeanUtils3.getField(this.resources, other.resources))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hc = super.hashCode();
        hc = hc * 31 + ((this.resources == null) ? 0 : this.resources.hashCode());
        return hc;
    }

    // Gives the copy its own list from ListCopier after the superclass copies its part, leaving
    // null as null.
    public VirtualRootsCategoryItem(final VirtualRootsCategoryItem copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        this.resources = ((copyFrom.resources == null) ? null : ListCopier.copy(copyFrom.resources));
    }

    @MethodAnnotation
    protected void copyFields(final VirtualRootsCategoryItem copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.resources = ((copyFrom.resources == null) ? null : ListCopier.copy(copyFrom.resources));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new VirtualRootsCategoryItem(this, null);
    }
}
