/*
 * Extends ListDirectoryAppRequest with a template name and a ProjectLocation, and location starts
 * as GITHUB. Equality, hashing and copying each run the parent's version first and then handle
 * these two fields. The name is compared with String.equals after reference and null checks. The
 * location is compared by identity and hashed by ordinal.
 */
package com.quarelia.entity;

import com.quarelia.ProjectLocation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "GetProjectTemplateMetaInfoRequest", group = "WelcomeApp")
public class ProjectTemplateMetaInfoRequest extends ListDirectoryAppRequest {

    @FieldTagThree
    public String templateName;

    @FieldTagThree
    public ProjectLocation location;

    public ProjectTemplateMetaInfoRequest() {
        // A new request starts at GITHUB rather than null; copying replaces this with the source's
        // value, null included.
        this.location = ProjectLocation.GITHUB;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {

        if (!super.isEqualToNested(obj, filterForNested)) {
            return false;
        }

        ProjectTemplateMetaInfoRequest data = (ProjectTemplateMetaInfoRequest) obj;

        // Passes for the same reference or two nulls, fails when only one side is null, and
        // otherwise uses String.equals.
        if (this.templateName != data.templateName && (this.templateName == null || data.templateName == null || !this.templateName.equals(data.templateName))) {
            return false;
        }
        // Enum identity also settles nulls: two nulls match, and one null fails.
        if (this.location != data.location) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {

        if (!super.isEqualTo(obj)) {
            return false;
        }

        ProjectTemplateMetaInfoRequest data = (ProjectTemplateMetaInfoRequest) obj;

        if (this.templateName != data.templateName && (this.templateName == null || data.templateName == null || !this.templateName.equals(data.templateName))) {
            return false;
        }
        if (this.location != data.location) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        hash = 31 * hash + ((this.templateName == null) ? 0 : this.templateName.hashCode());
        // The ordinal makes the hash depend on ProjectLocation's declaration order, and a null
        // location hashes like the first constant, as 0.
        hash = 31 * hash + ((this.location == null) ? 0 : this.location.ordinal());
        return hash;
    }

    /**
     * Initialise with another instance as source
     */
    public ProjectTemplateMetaInfoRequest(ProjectTemplateMetaInfoRequest copyFrom, ArgumentHolder marker) {

        // Must come first, so the parent's fields are copied before the name and location.
        super(copyFrom, null);

        this.templateName = copyFrom.templateName;
        this.location = copyFrom.location;
    }

    /**
     * Copies the fields of another instance into this one.
     *
     * @param copyFrom the instance to copy from
     */
    @MethodAnnotation
    protected void copyFields(ProjectTemplateMetaInfoRequest copyFrom) {

        super.copyFields(copyFrom);

        this.templateName = copyFrom.templateName;
        // Overwrites location even with null, so the GITHUB default is not kept when the source
        // has none.
        this.location = copyFrom.location;
    }

    /**
     * Create and return a copy of this Bean
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ProjectTemplateMetaInfoRequest(this, null);
    }
}
