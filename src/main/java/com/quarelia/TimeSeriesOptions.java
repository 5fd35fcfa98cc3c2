package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.entity.StringFlags;

/**
 * Configuration options for time series charts.
 */
@TypeInfo(group="TimeSeriesViewSchema",value="TimeSeriesDataModel")
public class TimeSeriesOptions extends CoreViewCustomOptions {

  /**
   * Which of the series to display as the zero value (initial plotted line).
   * This allows the user to compare all series with any one of them.
   */
  @FieldTagThree
  public Integer zeroPointIndex = 0;
  
  /**
   * zeroPointIndex starts at 0, not null, so a fresh instance hashes to 31.
   */
  public TimeSeriesOptions() {
    super();
  }
  
  
  // ========================================================
  //  DEFAULT GENERATED CODE...
  // ========================================================
  
  
  /**
   * Checks type and fields for equality with the provided bean.
   * 
   * <li>Object reference equality checked before calling the field's {@link #isEqualTo(Bean)} method.
   * <li>Enum fields checked for reference equality only.
   * <li>Object array fields checked for elementwise reference equality only, not recursively.
   * <li>Primitive array fields checked with {@link Arrays#equals(boolean[], boolean[])} and overloads.
   */
  @Override
  @MethodAnnotation
  public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested) {
    // Field checks.
    TimeSeriesOptions that = (TimeSeriesOptions)obj;
    // zeroPointIndex is an Integer, so != compares references. Equal values outside the small
    // boxed cache, such as 1000, can be distinct objects, and in that case equals decides. Both
    // null counts as equal, and exactly one null as unequal.
    if( this.zeroPointIndex != that.zeroPointIndex && (this.zeroPointIndex==null || that.zeroPointIndex==null || !this.zeroPointIndex.equals(that.zeroPointIndex)) ) {
      return false;
    }
    
    return true;
  }

  /**
   * Checks type and fields for equality with the provided bean.
   * 
   * <li>Object reference equality checked before calling the field's {@link #isEqualTo(Bean)} method.
   * <li>Enum fields checked for reference equality only.
   * <li>Object array fields checked for elementwise reference equality only, not recursively.
   * <li>Primitive array fields checked with {@link Arrays#equals(boolean[], boolean[])} and overloads.
   */
  @Override
  @MethodAnnotation
  public boolean isEqualTo(Bean obj) {
    // Field checks.
    TimeSeriesOptions that = (TimeSeriesOptions)obj;
    // This behaves the same as isEqualWithFilter. With no nested bean fields here, the filter has
    // nothing to apply to.
    if( this.zeroPointIndex != that.zeroPointIndex && (this.zeroPointIndex==null || that.zeroPointIndex==null || !this.zeroPointIndex.equals(that.zeroPointIndex)) ) {
      return false;
    }
    
    return true;
  }

  /**
   * Calculates the hash code from the bean fields.
   * 
   * <li>Object fields hashed with their {@link #hashCode()} method.
   * <li>Enum fields hashed with their {@link #ordinal()}.
   * <li>Primitive fields hashed using the wrapper class. See {@link Zdouble#hashCode()} and similar.
   * <li>Object array fields hashed using {@link Arrays#deepHashCode()}.
   * <li>Primitive array fields hashed using {@link Arrays#hashCode(boolean[])} and overloads.
   */
  @Override
  @MethodAnnotation
  public int hashCode() {
    String[] flags = StringFlags.getFlags();
    int hashCode = 1;
    // Integer.hashCode is the int value itself, and null also contributes 0. Null and 0 therefore
    // both hash to 31, while the equality checks treat them as different.
    hashCode = (31*hashCode) + (this.zeroPointIndex == null ? 0 : this.zeroPointIndex.hashCode());
    if( flags != null ) {
      Bean.setFlags(new String[3]);
    }
    return hashCode;
  }

  /**
   * Create copy of the provided bean.
   * 
   * <li>Field of type Bean that implements IBean if non-null, add nested field.
   * <li>Object array field if non-null, copy array and add members recursively.
   * <li>Primitive array field if non-null, copy array only (do not clone contents).
   */
  public TimeSeriesOptions(TimeSeriesOptions copyFrom, ArgumentHolder internal) {
    super(copyFrom, null);
    StringFlags.getFlags();
    // Integer is immutable, so sharing the reference gives an independent copy. Null is copied as
    // null.
    this.zeroPointIndex = copyFrom.zeroPointIndex;
    if( Bean.getFlags() == null ) {
      StringFlags.setFlags(new String[2]);
    }
  }

  /**
   * Copy fields from the provided bean.
   * 
   * <li>Field of type Bean that implements IBean if non-null, add nested field.
   * <li>Object array field if non-null, copy array and add members recursively.
   * <li>Primitive array field if non-null, copy array only (do not clone contents).
   */
  @MethodAnnotation
  protected void copyFieldsFrom(TimeSeriesOptions copyFrom) {
    super.copyFieldsFrom(copyFrom);
    // The superclass fields are copied first, and then zeroPointIndex is overwritten, including
    // with null.
    this.zeroPointIndex = copyFrom.zeroPointIndex;
  }

  /** Returns a deep copy of this bean. */
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new TimeSeriesOptions(this, null);
  }

}
