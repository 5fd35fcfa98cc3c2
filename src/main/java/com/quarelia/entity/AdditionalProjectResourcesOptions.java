/*
 * Holds the settings for extra project folders and files: an enabled flag and a list of
 * AdditionalAccessibleResource entries. The two isEqualTo variants, hashCode, the copy constructor
 * and copyFieldsFrom each cover both fields, so a new field has to be added to all of them. copy()
 * goes through the copy constructor, which gets its list from ListCopier.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import java.util.ArrayList;

@TypeInfo(value = "AdditionalProjectResourcesOptions", group = "WelcomeApp")
public class AdditionalProjectResourcesOptions extends ReflectiveBean {

    @FieldTagThree
    @ApiHidden
    public boolean enabled;
    @ColumnSpec(addLabel = "Add",
            description = "Add folder and files you want projects to have access to for both reading/writing.",
            editorStyle = ListEditorStyle.SIMPLE,
            requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public ArrayList<AdditionalAccessibleResource> resources = new ArrayList<>();

    public AdditionalProjectResourcesOptions() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for any other Bean type. A null obj fails on the next
        // line with NullPointerException.
        final AdditionalProjectResourcesOptions other = (AdditionalProjectResourcesOptions) obj;
        if (this.enabled != other.enabled) {
            return false;
        }
        // Two fields that are the same reference (both null included) count as equal, and exactly
        // one null is unequal. Otherwise the two lists must have the same runtime class and pass
        // BeanUtils3.getField with the caller's filterForNested.
        if (this.resources != other.resources) {
            if (this.resources == null) {
                return false;
            }
            if (other.resources == null) {
                return false;
            }
            if (this.resources.getClass() != other.resources.getClass() || !BeanUtils3.getField(this.resources, other.resources, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final AdditionalProjectResourcesOptions other = (AdditionalProjectResourcesOptions) obj;
        if (this.enabled != other.enabled) {
            return false;
        }
        // Same rules as the filtered variant, except that BeanUtils3.getField is called without a
        // policy.
        if (this.resources != other.resources) {
            if (this.resources == null) {
                return false;
            }
            if (other.resources == null) {
                return false;
            }
            if (this.resources.getClass() != other.resources.getClass() || !BeanUtils3.getField(this.resources, other.resources)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. Example: enabled
        // true and resources null give 1*31+1231 = 1262, then 1262*31+0 = 39122.
        hash = hash * 31 + (this.enabled ? 1231 : 1237);
        hash = hash * 31 + (this.resources == null ? 0 : this.resources.hashCode());
        return hash;
    }

    /**
     * marker is not read, and copy() passes null for it. A null source list stays null in the
     * copy.
     */
    public AdditionalProjectResourcesOptions(AdditionalProjectResourcesOptions copyFrom, final ArgumentHolder marker) {
        this.enabled = copyFrom.enabled;
        this.resources = (copyFrom.resources == null ? null : ListCopier.copyList(copyFrom.resources));
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AdditionalProjectResourcesOptions copyFrom) {
        // Replaces both fields of this existing object instead of building a new one.
        this.enabled = copyFrom.enabled;
        this.resources = (copyFrom.resources == null ? null : ListCopier.copyList(copyFrom.resources));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AdditionalProjectResourcesOptions(this, null);
    }
}
