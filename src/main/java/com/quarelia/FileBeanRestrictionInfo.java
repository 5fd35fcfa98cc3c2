/*
 * Holds one file-access restriction: two string path lists, a restricted flag and a display name,
 * as a reflective bean. Both equality methods compare the four fields in the same order and stop
 * at the first mismatch. The two differ only in whether a NullResultPolicy is passed to
 * BeanUtils3.getField for the list fields. hashCode folds the same four fields. The copy
 * constructor and copyFields fill every field from another instance, running the lists through
 * ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group="CommonApi", value="FileBeanRestrictionInfo")
public class FileBeanRestrictionInfo extends ReflectiveBean {

  /**
   * May be null; equality, hashing and copying each check for null before using it.
   */
  public ArrayList<String> accessibleRelativePath;

  public boolean restrictedAccess;

  public String rootDisplayName;

  /**
   * May be null, like accessibleRelativePath, and compared and copied the same way.
   */
  public ArrayList<String> rootFolderPath;

  @MethodAnnotation
  @Override
  public boolean equalsFiltered(final Bean o, NullResultPolicy nullPolicy) {
    // The cast requires o to be a FileBeanRestrictionInfo, or it throws ClassCastException. A null
    // o gets through the cast but throws NullPointerException at the first field read.
    final FileBeanRestrictionInfo that = (FileBeanRestrictionInfo) o;

    // If both refer to the same list, or both are null, the field counts as equal without further
    // work. Otherwise one null returns false, and different runtime list classes return false
    // before BeanUtils3.getField compares the contents under nullPolicy.
    if (this.accessibleRelativePath != that.accessibleRelativePath) {
      if (this.accessibleRelativePath == null || that.accessibleRelativePath == null) {
        return false;
      }
      if (this.accessibleRelativePath.getClass() != that.accessibleRelativePath.getClass()) {
        return false;
      }
      if (!BeanUtils3.getField(this.accessibleRelativePath, that.accessibleRelativePath, nullPolicy)) {
        return false;
      }
    }
    // The primitive flag is compared directly; there is no null case.
    if (this.restrictedAccess != that.restrictedAccess) {
      return false;
    }
    // Identity is tested first, then null, then equals. So two distinct String objects with the
    // same characters still match.
    if (this.rootDisplayName != that.rootDisplayName) {
      if (this.rootDisplayName == null || that.rootDisplayName == null) {
        return false;
      }
      if (!this.rootDisplayName.equals(that.rootDisplayName)) {
        return false;
      }
    }
    if (this.rootFolderPath != that.rootFolderPath) {
      if (this.rootFolderPath == null || that.rootFolderPath == null) {
        return false;
      }
      if (this.rootFolderPath.getClass() != that.rootFolderPath.getClass()) {
        return false;
      }
      if (!BeanUtils3.getField(this.rootFolderPath, that.rootFolderPath, nullPolicy)) {
        return false;
      }
    }

    // Reached only when all four fields passed their checks.
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(final Bean o) {
    // Same checks and order as equalsFiltered, except that getField is called without a null
    // policy.
    final FileBeanRestrictionInfo that = (FileBeanRestrictionInfo) o;

    if (this.accessibleRelativePath != that.accessibleRelativePath) {
      if (this.accessibleRelativePath == null || that.accessibleRelativePath == null) {
        return false;
      }
      if (this.accessibleRelativePath.getClass() != that.accessibleRelativePath.getClass()) {
        return false;
      }
      if (!BeanUtils3.getField(this.accessibleRelativePath, that.accessibleRelativePath)) {
        return false;
      }
    }
    if (this.restrictedAccess != that.restrictedAccess) {
      return false;
    }
    if (this.rootDisplayName != that.rootDisplayName) {
      if (this.rootDisplayName == null || that.rootDisplayName == null) {
        return false;
      }
      if (!this.rootDisplayName.equals(that.rootDisplayName)) {
        return false;
      }
    }
    if (this.rootFolderPath != that.rootFolderPath) {
      if (this.rootFolderPath == null || that.rootFolderPath == null) {
        return false;
      }
      if (this.rootFolderPath.getClass() != that.rootFolderPath.getClass()) {
        return false;
      }
      if (!BeanUtils3.getField(this.rootFolderPath, that.rootFolderPath)) {
        return false;
      }
    }

    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode() {
    // Starts at 1 and multiplies by 31 before adding each field, with null adding 0 and the flag
    // adding Boolean's hash (1231 for true, 1237 for false). With all fields null and the flag
    // false: 31, then 961+1237=2198, then 68138, then 2112278.
    int result = 1;
    result = 31 * result + (this.accessibleRelativePath == null ? 0 : this.accessibleRelativePath.hashCode());
    result = 31 * result + Boolean.valueOf(this.restrictedAccess).hashCode();
    result = 31 * result + (this.rootDisplayName == null ? 0 : this.rootDisplayName.hashCode());
    result = 31 * result + (this.rootFolderPath == null ? 0 : this.rootFolderPath.hashCode());
    return result;
  }

  public FileBeanRestrictionInfo() {
    super();
  }

  public FileBeanRestrictionInfo(final FileBeanRestrictionInfo copyFrom, ArgumentHolder nullHolder) {
    super();
    // A null list stays null; a non-null one is replaced by the result of ListCopier.copy. The
    // boolean and the string are assigned as they are.
    this.accessibleRelativePath = (copyFrom.accessibleRelativePath == null ? null : ListCopier.copy(copyFrom.accessibleRelativePath));
    this.restrictedAccess = copyFrom.restrictedAccess;
    this.rootDisplayName = copyFrom.rootDisplayName;
    this.rootFolderPath = (copyFrom.rootFolderPath == null ? null : ListCopier.copy(copyFrom.rootFolderPath));
  }

  @MethodAnnotation
  protected void copyFields(final FileBeanRestrictionInfo copyFrom) {
    // Does the same field-by-field fill as the copy constructor, but overwrites an existing
    // instance's four fields instead of building a new one.
    this.accessibleRelativePath = (copyFrom.accessibleRelativePath == null ? null : ListCopier.copy(copyFrom.accessibleRelativePath));
    this.restrictedAccess = copyFrom.restrictedAccess;
    this.rootDisplayName = copyFrom.rootDisplayName;
    this.rootFolderPath = (copyFrom.rootFolderPath == null ? null : ListCopier.copy(copyFrom.rootFolderPath));
  }

  /**
   * Returns a copy of this instance made with the copy constructor.
   */
  @MethodAnnotation
  @Override
  public Bean copy() {
    // Passes null as the ArgumentHolder argument.
    return new FileBeanRestrictionInfo(this, null);
  }

}
