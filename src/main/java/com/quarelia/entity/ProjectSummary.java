/*
 * Bean for one project entry in a folder listing, holding its relative path, its name and its
 * modification time. Equality and hashing cover all three fields, and both copying routes clone
 * the date so a copy never shares a mutable Date with its source.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.Date;

/**
 * A project as it appears when listing folders/projects: where it
 * sits and when it was last modified.
 * Nested within {@link FolderListResponse#projects}.
 */
@TypeInfo(group = "ProjectApi", value = "ProjectApiListProject")
public class ProjectSummary extends ReflectiveBean {

    /**
     * The example in the description shows the expected shape; nothing here checks or normalises
     * slashes.
     */
    @ApiNameAnnotation("Path relative to the folder the API was called on, "
        + "with no leading or trailing slash, e.g. \"Team/Sales/Q3.iox\" - "
        + "the value to pass as a project path")
    @FieldTagThree
    public String path;

    @ApiNameAnnotation("The project name, without the file extension")
    @FieldTagThree
    public String name;

    @ApiNameAnnotation("When the project file was last modified")
    public Date modified;

    public ProjectSummary() {
    }

    /**
     * The date must match in runtime class as well as in value, so a Date subclass never equals a
     * plain Date holding the same time. The policy is not used.
     */
    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy optionSet) {
        final ProjectSummary other = (ProjectSummary)obj;
        if (path!=other.path && (path==null || other.path==null || !path.equals(other.path))) return false;
        if (name!=other.name && (name==null || other.name==null || !name.equals(other.name))) return false;
        if (modified!=other.modified && (modified==null || other.modified==null || modified.getClass()!=other.modified.getClass() || !modified.equals(other.modified))) return false;
        return true;
    }

    @Override @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        final ProjectSummary other = (ProjectSummary)obj;
        if (path!=other.path && (path==null || other.path==null || !path.equals(other.path))) return false;
        if (name!=other.name && (name==null || other.name==null || !name.equals(other.name))) return false;
        if (modified!=other.modified && (modified==null || other.modified==null || modified.getClass()!=other.modified.getClass() || !modified.equals(other.modified))) return false;
        return true;
    }

    /**
     * Null fields contribute 0, so a summary with all three fields null hashes to 29791
     * (31*31*31).
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (path == null ? 0 : path.hashCode());
        result = prime * result + (name == null ? 0 : name.hashCode());
        result = prime * result + (modified == null ? 0 : modified.hashCode());
        return result;
    }
    /**
     * Strings are immutable and can be shared, but Date is mutable, so it is cloned; changing the
     * copy's time leaves the source's time untouched.
     */
    public ProjectSummary(ProjectSummary copyFrom, ArgumentHolder $unused$) {
        this.path = copyFrom.path;
        this.name = copyFrom.name;
        this.modified = copyFrom.modified==null? null : (Date)copyFrom.modified.clone();
    }
    /**
     * Overwrites all three fields on an existing instance, sharing and cloning by the same rules
     * as the copy constructor.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(ProjectSummary copyFrom) {
        this.path = copyFrom.path;
        this.name = copyFrom.name;
        this.modified = copyFrom.modified==null? null : (Date)copyFrom.modified.clone();
    }
    /**
     * Passes null for the ArgumentHolder, which the constructor never reads.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ProjectSummary(this, null);
    }

}
