/*
 * Holds a format string and an insertSpace flag as a bean, and compares, hashes and copies objects
 * over both fields. The copy constructor, copyValues, both valueEquals methods and hashCode each
 * list the two fields, so a new field has to go into all of them.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanAttribute;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;

public class FormatOptions extends Bean<FormatOptions> {

  public String format;

  @BeanAttribute
  public boolean insertSpace = true;

  public FormatOptions() {
  }

  @Override
  @BeanGenerated
  public boolean valueEquals(Bean obj, BeanFilter filterForNested) {
    FormatOptions other = (FormatOptions) obj;
    // Passes when both refer to the same string or are both null; otherwise equals decides. The
    // cast throws ClassCastException for any other bean type.
    if (format != other.format && (format == null || other.format == null || !format.equals(other.format))) {
      return false;
    }
    if (insertSpace != other.insertSpace) {
      return false;
    }
    return true;
  }

  @Override
  @BeanGenerated
  public boolean valueEquals(Bean obj) {
    FormatOptions other = (FormatOptions) obj;
    if (format != other.format && (format == null || other.format == null || !format.equals(other.format))) {
      return false;
    }
    if (insertSpace != other.insertSpace) {
      return false;
    }
    return true;
  }

  @Override
  @BeanGenerated
  public int hashCode() {
    // Starts from 1 and folds each field in with 31. A true flag adds 1231 and a false one 1237,
    // as Boolean.hashCode does, so objects that valueEquals accepts get the same hash.
    return (1 * 31 + (format == null ? 0 : format.hashCode())) * 31 + (insertSpace ? 1231 : 1237);
  }

  public FormatOptions(FormatOptions copyFrom, CopyMarker marker) {
    format = copyFrom.format;
    insertSpace = copyFrom.insertSpace;
  }

  @BeanGenerated
  protected void copyValues(FormatOptions copyFrom) {
    format = copyFrom.format;
    insertSpace = copyFrom.insertSpace;
  }

  @Override
  @BeanGenerated
  public Bean duplicate() {
    return new FormatOptions(this, null);
  }
}
