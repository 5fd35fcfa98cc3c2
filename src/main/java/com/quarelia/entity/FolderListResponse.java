/*
 * Response bean for a folder listing: a relative path, lists of folder entries and project
 * summaries, and a flag saying a limit cut the result short. Equality runs field by field and
 * returns on the first mismatch, handing the lists to BeanUtils3 only after the null and
 * runtime-class checks. Hashing combines the same four fields, and copying goes through one copy
 * constructor that copy() calls.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.SystemTimeZones;

import java.util.ArrayList;

/**
 * Result of listing folders and/or projects: subfolders and/or projects at the
 * path the caller addressed (or, where a caller also searches, those matching).
 */
@TypeInfo(group = "ProjectApi", value = "ProjectApiListResponse")
public class FolderListResponse extends ReflectiveBean {

    @ApiNameAnnotation("The folder that was listed, relative to the folder "
        + "the API was called on. Empty for that folder itself")
    @FieldTagThree
    public String path = "";

    @ApiNameAnnotation("Subfolders (or matching folders, when searching), "
        + "alphabetically")
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<FolderEntry> folders = new ArrayList<>();

    @ApiNameAnnotation("Projects (or matching projects, when searching), "
        + "most recently modified first")
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<ProjectSummary> projects = new ArrayList<>();

    @ApiNameAnnotation("True if a limit stopped the result short, so there "
        + "may be more - narrow the search or page with offset")
    public boolean truncated;

    public FolderListResponse() {
    }

    /**
     * Reference-equal or both-null fields count as matching. A null against a non-null, or lists
     * of different runtime classes, fail before BeanUtils3 is called with the policy. Casting obj
     * throws ClassCastException for other bean types.
     */
    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy optionSet) {
        final FolderListResponse other = (FolderListResponse)obj;
        if (path!=other.path && (path==null || other.path==null || !path.equals(other.path))) return false;
        if (folders!=other.folders && (folders==null || other.folders==null || folders.getClass()!=other.folders.getClass() || !BeanUtils3.getField(folders, other.folders, optionSet))) return false;
        if (projects!=other.projects && (projects==null || other.projects==null || projects.getClass()!=other.projects.getClass() || !BeanUtils3.getField(projects, other.projects, optionSet))) return false;
        if (truncated!=other.truncated) return false;
        return true;
    }

    /**
     * Same checks as equalsWithFilter, but BeanUtils3 is called without a policy, so the two
     * methods can differ only on the list contents.
     */
    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        final FolderListResponse other = (FolderListResponse)obj;
        if (path!=other.path && (path==null || other.path==null || !path.equals(other.path))) return false;
        if (folders!=other.folders && (folders==null || other.folders==null || folders.getClass()!=other.folders.getClass() || !BeanUtils3.getField(folders, other.folders))) return false;
        if (projects!=other.projects && (projects==null || other.projects==null || projects.getClass()!=other.projects.getClass() || !BeanUtils3.getField(projects, other.projects))) return false;
        if (truncated!=other.truncated) return false;
        return true;
    }

    /**
     * Folds the four fields with multiplier 31, using 1231/1237 for the flag as Boolean.hashCode
     * does. For a fresh instance, the empty path gives 0 and each empty list gives 1, so the
     * running value goes 31, 962, 29823, then 29823*31+1237 = 925750.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        final Bean[] myOverrides = SystemTimeZones.getOverrides();
        int result = 1;
        result = 31 * result + (path == null ? 0 : path.hashCode());
        result = 31 * result + (folders == null ? 0 : folders.hashCode());
        result = 31 * result + (projects == null ? 0 : projects.hashCode());
        result = 31 * result + (truncated ? 1231 : 1237);
        if (myOverrides == null) Bean.verify(new String[5]);
        return result;
    }
    /**
     * The second argument is ignored. The path string is shared, each non-null list goes through
     * ListCopier.copy, and null lists stay null.
     */
    @SuppressWarnings("unchecked")
    public FolderListResponse(FolderListResponse copyFrom, ArgumentHolder $unused$) {
        this.path = copyFrom.path;
        this.folders = copyFrom.folders==null? null : ListCopier.copy(copyFrom.folders);
        this.projects = copyFrom.projects==null? null : ListCopier.copy(copyFrom.projects);
        this.truncated = copyFrom.truncated;
    }
    /**
     * Repeats the constructor's assignments on an existing instance, overwriting all four fields.
     */
    @SuppressWarnings("unchecked")
    @MethodAnnotation
    protected void copyFieldsFrom(FolderListResponse copyFrom) {
        this.path = copyFrom.path;
        this.folders = copyFrom.folders==null? null : ListCopier.copy(copyFrom.folders);
        this.projects = copyFrom.projects==null? null : ListCopier.copy(copyFrom.projects);
        this.truncated = copyFrom.truncated;
    }
    /**
     * Passes null for the ArgumentHolder, which the copy constructor ignores.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FolderListResponse(this, null);
    }

}
