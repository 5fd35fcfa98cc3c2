/*
 * Holds a project name, a serving-folder path and a list of ProjectReport entries; the no-argument
 * constructor creates the list empty, so it starts non-null. Equality compares the strings
 * null-safely and passes the two lists, once both are non-null and of the same runtime class, to
 * BeanUtils3.getField. Hashing combines the strings with the list's own hash. Copying shares the
 * strings and runs the list through ListCopier.copy.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ActivityLog;

import java.util.ArrayList;

@TypeInfo(value = "GetProjectReportsResponse", group = "WelcomeApp")
public class ProjectReportsResponse extends ReflectiveBean {

    @FieldTagThree
    public String projectName;

    @FieldTagThree
    public String currentServingFolderPath;

    /**
     * The list can still be set to null after construction; equality, hashing and copying each
     * handle a null list.
     */
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<ProjectReport> reports;

    public ProjectReportsResponse() {
        // Starting with an empty list lets callers add reports without a null check. An empty list
        // and null still differ under both equality methods.
        reports = new ArrayList<ProjectReport>();
    }


    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        final ProjectReportsResponse that = (ProjectReportsResponse) obj;
        // Lists match when they are the same reference, or when both are non-null, share a runtime
        // class, and BeanUtils3.getField returns true under filterForNested. A null list never
        // matches an empty one.
        return (this.projectName == that.projectName || (this.projectName != null
                                                         && that.projectName != null
                                                         && this.projectName.equals(that.projectName)))
               && (this.currentServingFolderPath == that.currentServingFolderPath
                   || (this.currentServingFolderPath != null
                       && that.currentServingFolderPath != null
                       && this.currentServingFolderPath.equals(that.currentServingFolderPath)))
               && (this.reports == that.reports
                   || (this.reports != null
                       && that.reports != null
                       && this.reports.getClass() == that.reports.getClass()
                       && com.quarelia.bean.BeanUtils3.getField(this.reports,that.reports,filterForNested)));
    }

    @Override
    @MethodAnnotation
    public boolean equalsShallow(Bean obj) {
        final ProjectReportsResponse that = (ProjectReportsResponse) obj;
        // Same rules as equalsFiltered, except that BeanUtils3.getField is called without a filter
        // policy.
        return (this.projectName == that.projectName || (this.projectName != null
                                                         && that.projectName != null
                                                         && this.projectName.equals(that.projectName)))
               && (this.currentServingFolderPath == that.currentServingFolderPath
                   || (this.currentServingFolderPath != null
                       && that.currentServingFolderPath != null
                       && this.currentServingFolderPath.equals(that.currentServingFolderPath)))
               && (this.reports == that.reports
                   || (this.reports != null
                       && that.reports != null
                       && this.reports.getClass() == that.reports.getClass()
                       && com.quarelia.bean.BeanUtils3.getField(this.reports,that.reports)));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        final int prime = 31;
        String value = ActivityLog.getCurrentValue();
        result = prime * result + ((this.projectName == null) ? 0 : this.projectName.hashCode());
        result = prime * result + ((this.currentServingFolderPath == null) ? 0 : this.currentServingFolderPath.hashCode());
        // ArrayList.hashCode combines element hashes in order, so the same reports in a different
        // order usually hash differently.
        result = prime * result + ((this.reports == null) ? 0 : this.reports.hashCode());
        if (value == null)
            Bean.checkArgs(new String[4]);
        return result;
    }


    public ProjectReportsResponse(final ProjectReportsResponse copyFrom, ArgumentHolder marker) {
        this.projectName = copyFrom.projectName;
        this.currentServingFolderPath = copyFrom.currentServingFolderPath;
        // A null list stays null in the copy. Otherwise the list goes through ListCopier.copy
        // rather than having its reference assigned directly, while the two strings are shared.
        this.reports = (copyFrom.reports == null) ? null : ListCopier.copy(copyFrom.reports);
    }

    @MethodAnnotation
    protected void copyFields(final ProjectReportsResponse copyFrom) {
        this.projectName = copyFrom.projectName;
        this.currentServingFolderPath = copyFrom.currentServingFolderPath;
        // Overwrites all three fields, handling the list the same way as the copy constructor.
        this.reports = (copyFrom.reports == null) ? null : ListCopier.copy(copyFrom.reports);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ProjectReportsResponse(this, null);
    }

}
