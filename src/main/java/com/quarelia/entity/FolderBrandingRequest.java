/*
 * Extends ListDirectoryAppRequest with three enum fields, a flag and a nested AppStyle, and adds
 * them to the parent's equality, hashing and copying. Each method runs the parent's version first,
 * so inherited fields are handled before the ones declared here. Enums are compared by identity
 * and hashed by ordinal. The nested AppStyle is compared through BeanEquality.equalsField in the
 * nested form and through its own isEqualTo otherwise. When copied it is rebuilt with a new
 * AppStyle.
 */
package com.quarelia.entity;

import com.quarelia.AppStyle;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "FolderBrandingRequest", group = "WelcomeApp")
public class FolderBrandingRequest extends ListDirectoryAppRequest {

    @FieldTagThree
    public Campaign actionType;

    @FieldTagThree
    public boolean forDefaultFolderBranding;

    @FieldTagThree
    public BrandingResourceType brandingResourceType;

    public FileType fileIconType;

    public AppStyle newAppStyle;

    public FolderBrandingRequest() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {

        // A mismatch in an inherited field returns here, before the cast below is reached.
        if (!super.isEqualToNested(obj, filterForNested)) {
            return false;
        }

        FolderBrandingRequest data = (FolderBrandingRequest) obj;

        // Enum constants are singletons, so != is an exact value test that also covers null on
        // either side.
        if (this.actionType != data.actionType) {
            return false;
        }
        if (this.forDefaultFolderBranding != data.forDefaultFolderBranding) {
            return false;
        }
        if (this.brandingResourceType != data.brandingResourceType) {
            return false;
        }
        if (this.fileIconType != data.fileIconType) {
            return false;
        }
        // Unlike isEqualTo, this goes through BeanEquality.equalsField so that the caller's policy
        // reaches the nested style.
        if (this.newAppStyle != data.newAppStyle && (this.newAppStyle == null || data.newAppStyle == null || !com.quarelia.bean.BeanEquality.equalsField(this.newAppStyle, data.newAppStyle, filterForNested))) {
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

        FolderBrandingRequest data = (FolderBrandingRequest) obj;

        if (this.actionType != data.actionType) {
            return false;
        }
        if (this.forDefaultFolderBranding != data.forDefaultFolderBranding) {
            return false;
        }
        if (this.brandingResourceType != data.brandingResourceType) {
            return false;
        }
        if (this.fileIconType != data.fileIconType) {
            return false;
        }
        // Identical or both-null styles pass; otherwise AppStyle's own isEqualTo decides.
        if (this.newAppStyle != data.newAppStyle && (this.newAppStyle == null || data.newAppStyle == null || !this.newAppStyle.isEqualTo(data.newAppStyle))) {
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
        // Ordinals tie the hash to the enum's declaration order, so reordering constants changes
        // hashes. A null also contributes 0, the same as the first constant.
        hash = 31 * hash + ((this.actionType == null) ? 0 : this.actionType.ordinal());
        hash = 31 * hash + (this.forDefaultFolderBranding ? 1231 : 1237);
        hash = 31 * hash + ((this.brandingResourceType == null) ? 0 : this.brandingResourceType.ordinal());
        hash = 31 * hash + ((this.fileIconType == null) ? 0 : this.fileIconType.ordinal());
        hash = 31 * hash + ((this.newAppStyle == null) ? 0 : this.newAppStyle.hashCode());
        return hash;
    }

    /**
     * Initialise with another instance as source
     */
    public FolderBrandingRequest(FolderBrandingRequest copyFrom, ArgumentHolder marker) {

        // Must come first: the parent copies its own fields before the ones below are set.
        super(copyFrom, null);

        this.actionType = copyFrom.actionType;
        this.forDefaultFolderBranding = copyFrom.forDefaultFolderBranding;
        this.brandingResourceType = copyFrom.brandingResourceType;
        this.fileIconType = copyFrom.fileIconType;
        // A new AppStyle is constructed from the source, so the copy does not hold the source's
        // style object; a null style stays null.
        this.newAppStyle = (copyFrom.newAppStyle == null) ? null : new AppStyle(copyFrom.newAppStyle, null);
    }

    /**
     * Copies the fields of another instance into this one.
     *
     * @param copyFrom the instance to copy from
     */
    @MethodAnnotation
    protected void copyFields(FolderBrandingRequest copyFrom) {

        // Parent fields are copied first, then the fields declared here are overwritten.
        super.copyFields(copyFrom);

        this.actionType = copyFrom.actionType;
        this.forDefaultFolderBranding = copyFrom.forDefaultFolderBranding;
        this.brandingResourceType = copyFrom.brandingResourceType;
        this.fileIconType = copyFrom.fileIconType;
        this.newAppStyle = (copyFrom.newAppStyle == null) ? null : new AppStyle(copyFrom.newAppStyle, null);
    }

    /**
     * Create and return a copy of this Bean
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FolderBrandingRequest(this, null);
    }
}
