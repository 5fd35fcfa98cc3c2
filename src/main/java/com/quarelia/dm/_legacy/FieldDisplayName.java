/*
 * Bean with two string names that compares, hashes and copies by both fields and shows only the
 * display name in toString.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.TextUtil;

/**
 * Pair of names for a field: the double-click name and the display name.
 */
@Marker
public class FieldDisplayName extends Bean {

  public String doubleClickName;

  public String displayNameInternal;

  public FieldDisplayName() {
  }

  public FieldDisplayName(String doubleClickName, String displayNameInternal) {
    this.doubleClickName = doubleClickName;
    this.displayNameInternal = displayNameInternal;
  }

  @Override
  public String toString() {
    // The text comes from displayNameInternal alone, passed through TextUtil.toDisplayString;
    // doubleClickName never appears.
    return TextUtil.toDisplayString(displayNameInternal);
  }

  @Override
  @MethodAnnotation
  public boolean sameAsNested(Bean obj, NullResultPolicy filterForNested) {
    // filterForNested is not read here because both fields are strings. A shared reference or two
    // nulls count as equal, one null as different, and otherwise String.equals decides. obj is
    // cast unchecked, so another Bean type throws ClassCastException.
    FieldDisplayName that = (FieldDisplayName)obj;
    if (this.doubleClickName != that.doubleClickName &&
        (this.doubleClickName == null ||
         that.doubleClickName == null ||
         !this.doubleClickName.equals(that.doubleClickName)))
      return false;
    if (this.displayNameInternal != that.displayNameInternal &&
        (this.displayNameInternal == null ||
         that.displayNameInternal == null ||
         !this.displayNameInternal.equals(that.displayNameInternal)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean sameAs(Bean obj) {
    // Same field checks as sameAsNested.
    FieldDisplayName that = (FieldDisplayName)obj;
    if (this.doubleClickName != that.doubleClickName &&
        (this.doubleClickName == null ||
         that.doubleClickName == null ||
         !this.doubleClickName.equals(that.doubleClickName)))
      return false;
    if (this.displayNameInternal != that.displayNameInternal &&
        (this.displayNameInternal == null ||
         that.displayNameInternal == null ||
         !this.displayNameInternal.equals(that.displayNameInternal)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Starts at 1 and folds in each field with the 31 multiplier, null adding 0, so two null names
    // hash to 961.
    int hash = 1;
    hash = hash * 31;
    hash += doubleClickName == null ? 0 : doubleClickName.hashCode();
    hash = hash * 31;
    hash += displayNameInternal == null ? 0 : displayNameInternal.
        hashCode();
    return hash;
  }

  public FieldDisplayName(FieldDisplayName copyFrom, ArgumentHolder marker) {
    // Both names are copied by reference; since String is immutable, later changes to either
    // object's fields do not reach the other.
    this.doubleClickName = copyFrom.doubleClickName;
    this.displayNameInternal = copyFrom.displayNameInternal;
  }

  @MethodAnnotation
  protected void assignFrom(FieldDisplayName copyFrom) {
    this.doubleClickName = copyFrom.doubleClickName;
    this.displayNameInternal = copyFrom.displayNameInternal;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new FieldDisplayName(this, null);
  }
}
