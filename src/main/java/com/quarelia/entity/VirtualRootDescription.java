/*
 * Describes one virtual root by name, encoded path and icon string. Null-safe equality, a 31-based
 * hash and two copy paths all cover the same three fields.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo (value="VirtualRootDescription", group="WelcomeApp")
public class VirtualRootDescription extends ReflectiveBean {

  @FieldTagThree
  public String name;

  @FieldTagThree
  public String pathEncoded;

  public String icon;

  public VirtualRootDescription() {
  }

  // Compares the three strings in order, treating two nulls as equal and null versus non-null as
  // different. filterForNested is unused because there are no nested beans, so the result always
  // matches fieldsEqual.
  @Override
  @MethodAnnotation
  public boolean fieldsEqualFiltered(final Bean obj, final NullResultPolicy filterForNested) {
    final VirtualRootDescription other = (VirtualRootDescription) obj;
    if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
      return false;
    }
    if (pathEncoded != other.pathEncoded
        && (pathEncoded == null || other.pathEncoded == null || !pathEncoded.equals(other.pathEncoded))) {
      return false;
    }
    if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean fieldsEqual(final Bean obj) {
    final VirtualRootDescription other = (VirtualRootDescription) obj;
    if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
      return false;
    }
    if (pathEncoded != other.pathEncoded
        && (pathEncoded == null || other.pathEncoded == null || !pathEncoded.equals(other.pathEncoded))) {
      return false;
    }
    if (icon != other.icon && (icon == null || other.icon == null || !icon.equals(other.icon))) {
      return false;
    }
    return true;
  }

  // An all-null instance hashes to ((1*31)*31)*31 = 29791; each non-null string adds its
  // String.hashCode, scaled by 31 for each later field.
  @Override
  @MethodAnnotation
  public int hashCode() {
    return ((1 * 31 + (name == null ? 0 : name.hashCode())) * 31
        + (pathEncoded == null ? 0 : pathEncoded.hashCode())) * 31 + (icon == null ? 0 : icon.hashCode());
  }

  // Copy constructor behind copyBean; the marker is ignored, and the strings are shared, which is
  // harmless since String is immutable.
  public VirtualRootDescription(final VirtualRootDescription copyFrom, final ArgumentHolder marker) {
    this.name = copyFrom.name;
    this.pathEncoded = copyFrom.pathEncoded;
    this.icon = copyFrom.icon;
  }

  // Overwrites the three fields of this existing instance in place from copyFrom.
  @MethodAnnotation
  protected void copyFieldsFrom(final VirtualRootDescription copyFrom) {
    this.name = copyFrom.name;
    this.pathEncoded = copyFrom.pathEncoded;
    this.icon = copyFrom.icon;
  }

  @Override
  @MethodAnnotation
  public Bean copyBean() {
    return new VirtualRootDescription(this, null);
  }

}
