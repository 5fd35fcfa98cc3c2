/*
 * Extends ListDirectoryAppRequest with one string path and adds it to the parent's equality,
 * hashing and copying. Each method calls the parent's version first and then handles
 * projectFilePath. The path is compared with String.equals after reference and null checks, and
 * hashed with null counted as 0.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "GetProjectReportsRequest", group = "WelcomeApp")
public class ProjectReportsRequest extends ListDirectoryAppRequest {

    @FieldTagThree
    public String projectFilePath;

    public ProjectReportsRequest() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {

        // An inherited mismatch returns here, before the cast to this type.
        if (!super.isEqualToNested(obj, filterForNested)) {
            return false;
        }

        ProjectReportsRequest data = (ProjectReportsRequest) obj;

        // Passes for the same reference or two nulls, fails when only one side is null, and
        // otherwise compares text with equals.
        if (this.projectFilePath != data.projectFilePath && (this.projectFilePath == null || data.projectFilePath == null || !this.projectFilePath.equals(data.projectFilePath))) {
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

        ProjectReportsRequest data = (ProjectReportsRequest) obj;

        if (this.projectFilePath != data.projectFilePath && (this.projectFilePath == null || data.projectFilePath == null || !this.projectFilePath.equals(data.projectFilePath))) {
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
        // Starts from the parent's hash, so a null path gives super.hashCode() * 31.
        int hash = super.hashCode();
        hash = 31 * hash + ((this.projectFilePath == null) ? 0 : this.projectFilePath.hashCode());
        return hash;
    }

    /**
     * Initialise with another instance as source
     */
    public ProjectReportsRequest(ProjectReportsRequest copyFrom, ArgumentHolder marker) {

        super(copyFrom, null);

        // Strings are immutable, so sharing the reference is enough; marker is not read.
        this.projectFilePath = copyFrom.projectFilePath;
    }

    /**
     * Copies the fields of another instance into this one.
     *
     * @param copyFrom the instance to copy from
     */
    @MethodAnnotation
    protected void copyFields(ProjectReportsRequest copyFrom) {

        // The parent's fields are copied before the path is overwritten.
        super.copyFields(copyFrom);

        this.projectFilePath = copyFrom.projectFilePath;
    }

    /**
     * Create and return a copy of this Bean
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ProjectReportsRequest(this, null);
    }
}
