package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Max and min in all dimensions.
 */
@TypeInfo(group = "CustomViewInternalApi",
          value = "BoundingBox",
          aliases = "CustomMapView"
          )
public class BoundingBox extends ReflectiveBean {

  /**
   * All six bounds start null. Nothing here requires a min to be at or below its max, or requires
   * both ends of a dimension to be set together.
   */
  public BoundingBox() {
    super();
  }

  /** Min value in the X dimension of the bounding box. */
  @FieldTagThree
  public Double xMin;

  /** Max value in the X dimension of the bounding box. */
  @FieldTagThree
  public Double xMax;

  /** Min value in the Y dimension of the bounding box. */
  @FieldTagThree
  public Double yMin;

  /** Max value in the Y dimension of the bounding box. */
  @FieldTagThree
  public Double yMax;

  /** Min value in the Z dimension of the bounding box. */
  public Double zMin;

  /** Max value in the Z dimension of the bounding box. */
  public Double zMax;

  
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
    BoundingBox that = (BoundingBox)obj;
    // Double.equals compares bit patterns. NaN therefore equals NaN, while 0.0 and -0.0 are
    // unequal, unlike the == operator on primitives. The reference check only short-circuits the
    // same object or both null. Exactly one null means unequal.
    if( this.xMin != that.xMin && (this.xMin==null || that.xMin==null || !this.xMin.equals(that.xMin)) ) {
      return false;
    }
    if( this.xMax != that.xMax && (this.xMax==null || that.xMax==null || !this.xMax.equals(that.xMax)) ) {
      return false;
    }
    if( this.yMin != that.yMin && (this.yMin==null || that.yMin==null || !this.yMin.equals(that.yMin)) ) {
      return false;
    }
    if( this.yMax != that.yMax && (this.yMax==null || that.yMax==null || !this.yMax.equals(that.yMax)) ) {
      return false;
    }
    // zMin and zMax carry no FieldTagThree, yet they are still compared, hashed and copied exactly
    // like the X and Y bounds.
    if( this.zMin != that.zMin && (this.zMin==null || that.zMin==null || !this.zMin.equals(that.zMin)) ) {
      return false;
    }
    if( this.zMax != that.zMax && (this.zMax==null || that.zMax==null || !this.zMax.equals(that.zMax)) ) {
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
    BoundingBox that = (BoundingBox)obj;
    // This matches isEqualWithFilter, because no field here is a nested bean.
    if( this.xMin != that.xMin && (this.xMin==null || that.xMin==null || !this.xMin.equals(that.xMin)) ) {
      return false;
    }
    if( this.xMax != that.xMax && (this.xMax==null || that.xMax==null || !this.xMax.equals(that.xMax)) ) {
      return false;
    }
    if( this.yMin != that.yMin && (this.yMin==null || that.yMin==null || !this.yMin.equals(that.yMin)) ) {
      return false;
    }
    if( this.yMax != that.yMax && (this.yMax==null || that.yMax==null || !this.yMax.equals(that.yMax)) ) {
      return false;
    }
    if( this.zMin != that.zMin && (this.zMin==null || that.zMin==null || !this.zMin.equals(that.zMin)) ) {
      return false;
    }
    if( this.zMax != that.zMax && (this.zMax==null || that.zMax==null || !this.zMax.equals(that.zMax)) ) {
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
    int hashCode = 1;
    // Double.hashCode folds the 64-bit pattern into an int, and a null bound contributes 0.
    // Example: with every bound null the result is 31^6 = 887503681. Field order is part of the
    // result.
    hashCode = (31*hashCode) + (this.xMin == null ? 0 : this.xMin.hashCode());
    hashCode = (31*hashCode) + (this.xMax == null ? 0 : this.xMax.hashCode());
    hashCode = (31*hashCode) + (this.yMin == null ? 0 : this.yMin.hashCode());
    hashCode = (31*hashCode) + (this.yMax == null ? 0 : this.yMax.hashCode());
    hashCode = (31*hashCode) + (this.zMin == null ? 0 : this.zMin.hashCode());
    hashCode = (31*hashCode) + (this.zMax == null ? 0 : this.zMax.hashCode());
    return hashCode;
  }

  /**
   * Create copy of the provided bean.
   * 
   * <li>Field of type Bean that implements IBean if non-null, add nested field.
   * <li>Object array field if non-null, copy array and add members recursively.
   * <li>Primitive array field if non-null, copy array only (do not clone contents).
   */
  public BoundingBox(BoundingBox copyFrom, ArgumentHolder internal) {
    // Double is immutable, so copying the references gives an independent copy. Null bounds stay
    // null.
    this.xMin = copyFrom.xMin;
    this.xMax = copyFrom.xMax;
    this.yMin = copyFrom.yMin;
    this.yMax = copyFrom.yMax;
    this.zMin = copyFrom.zMin;
    this.zMax = copyFrom.zMax;
  }

  /**
   * Copy fields from the provided bean.
   * 
   * <li>Field of type Bean that implements IBean if non-null, add nested field.
   * <li>Object array field if non-null, copy array and add members recursively.
   * <li>Primitive array field if non-null, copy array only (do not clone contents).
   */
  @MethodAnnotation
  protected void copyFieldsFrom(BoundingBox copyFrom) {
    // This overwrites all six bounds, so null values in copyFrom clear bounds set on this
    // instance.
    this.xMin = copyFrom.xMin;
    this.xMax = copyFrom.xMax;
    this.yMin = copyFrom.yMin;
    this.yMax = copyFrom.yMax;
    this.zMin = copyFrom.zMin;
    this.zMax = copyFrom.zMax;
  }

  /** Returns a deep copy of this bean. */
  @Override
  @MethodAnnotation
  public Bean copy() {
    return new BoundingBox(this, null);
  }

}
