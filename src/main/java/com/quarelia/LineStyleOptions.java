package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The default style of a line geometry.
 */
@TypeInfo(group="CustomViewInternalApi",
          value="LineGeometryOptions")
public class LineStyleOptions extends ReflectiveBean {
  
  /** Line width. */
  @FieldTagThree
  public SizeBindingOptions width;

  /** Line colour. */
  @FieldTagThree
  public ColourBindingOptions colour;

  /** Line transparency, or opacity. */
  @FieldTagThree
  public OpacityBindingOptions opacity;

  /** Line label. */
  @FieldTagThree
  public GeometryLabelOptions label;

  /** Line tooltip. */
  @FieldTagThree
  public GeometryTooltipOptions tooltip;

  /** Line arrow. */
  @FieldTagThree
  public LineArrowOptions arrow;

  /**
   * Every nested option starts non-null. The null branches in the methods below only apply after a
   * caller sets a field to null.
   */
  public LineStyleOptions() {
    this.width = new SizeBindingOptions();
    this.colour = new ColourBindingOptions();
    this.opacity = new OpacityBindingOptions();
    this.label = new GeometryLabelOptions();
    this.tooltip = new GeometryTooltipOptions();
    this.arrow = new LineArrowOptions();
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
  public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested) {
    // Field checks.
    LineStyleOptions that = (LineStyleOptions)obj;
    // The cast throws ClassCastException for any other bean type, and reading a field of a null
    // obj throws NullPointerException. Within each check, the same reference or both null counts
    // as equal without a nested call, and exactly one null means unequal. filterForNested is
    // passed down so the same policy applies at every nested level.
    if( this.width != that.width && (this.width==null || that.width==null || !BeanUtils3.equalsNested(this.width, that.width, filterForNested)) ) {
      return false;
    }
    if( this.colour != that.colour && (this.colour==null || that.colour==null || !BeanUtils3.equalsNested(this.colour, that.colour, filterForNested)) ) {
      return false;
    }
    if( this.opacity != that.opacity && (this.opacity==null || that.opacity==null || !BeanUtils3.equalsNested(this.opacity, that.opacity, filterForNested)) ) {
      return false;
    }
    if( this.label != that.label && (this.label==null || that.label==null || !BeanUtils3.equalsNested(this.label, that.label, filterForNested)) ) {
      return false;
    }
    if( this.tooltip != that.tooltip && (this.tooltip==null || that.tooltip==null || !BeanUtils3.equalsNested(this.tooltip, that.tooltip, filterForNested)) ) {
      return false;
    }
    if( this.arrow != that.arrow && (this.arrow==null || that.arrow==null || !BeanUtils3.equalsNested(this.arrow, that.arrow, filterForNested)) ) {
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
    LineStyleOptions that = (LineStyleOptions)obj;
    // Unlike isEqualWithFilter, this calls each nested bean's own isEqualTo, so no filter policy
    // reaches the nested fields.
    if( this.width != that.width && (this.width==null || that.width==null || !this.width.isEqualTo(that.width)) ) {
      return false;
    }
    if( this.colour != that.colour && (this.colour==null || that.colour==null || !this.colour.isEqualTo(that.colour)) ) {
      return false;
    }
    if( this.opacity != that.opacity && (this.opacity==null || that.opacity==null || !this.opacity.isEqualTo(that.opacity)) ) {
      return false;
    }
    if( this.label != that.label && (this.label==null || that.label==null || !this.label.isEqualTo(that.label)) ) {
      return false;
    }
    if( this.tooltip != that.tooltip && (this.tooltip==null || that.tooltip==null || !this.tooltip.isEqualTo(that.tooltip)) ) {
      return false;
    }
    if( this.arrow != that.arrow && (this.arrow==null || that.arrow==null || !this.arrow.isEqualTo(that.arrow)) ) {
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
    // This is a 31-multiplier fold that starts from 1, and a null field contributes 0. The field
    // order is part of the result, so reordering these lines changes every hash. Example: with all
    // six fields null the result is 31^6 = 887503681. Int overflow wraps silently.
    hashCode = (31*hashCode) + (this.width == null ? 0 : this.width.hashCode());
    hashCode = (31*hashCode) + (this.colour == null ? 0 : this.colour.hashCode());
    hashCode = (31*hashCode) + (this.opacity == null ? 0 : this.opacity.hashCode());
    hashCode = (31*hashCode) + (this.label == null ? 0 : this.label.hashCode());
    hashCode = (31*hashCode) + (this.tooltip == null ? 0 : this.tooltip.hashCode());
    hashCode = (31*hashCode) + (this.arrow == null ? 0 : this.arrow.hashCode());
    return hashCode;
  }

  /**
   * Create copy of the provided bean.
   * 
   * <li>Field of type Bean that implements IBean if non-null, add nested field.
   * <li>Object array field if non-null, copy array and add members recursively.
   * <li>Primitive array field if non-null, copy array only (do not clone contents).
   */
  public LineStyleOptions(LineStyleOptions copyFrom, ArgumentHolder internal) {
    // Each non-null nested bean goes through its own copy constructor, so the copy shares no
    // nested objects with copyFrom. A null field stays null and is not replaced by a default.
    this.width = (copyFrom.width==null ? null : new SizeBindingOptions(copyFrom.width, null));
    this.colour = (copyFrom.colour==null ? null : new ColourBindingOptions(copyFrom.colour, null));
    this.opacity = (copyFrom.opacity==null ? null : new OpacityBindingOptions(copyFrom.opacity, null));
    this.label = (copyFrom.label==null ? null : new GeometryLabelOptions(copyFrom.label, null));
    this.tooltip = (copyFrom.tooltip==null ? null : new GeometryTooltipOptions(copyFrom.tooltip, null));
    this.arrow = (copyFrom.arrow==null ? null : new LineArrowOptions(copyFrom.arrow, null));
  }

  /**
   * Copy fields from the provided bean.
   * 
   * <li>Field of type Bean that implements IBean if non-null, add nested field.
   * <li>Object array field if non-null, copy array and add members recursively.
   * <li>Primitive array field if non-null, copy array only (do not clone contents).
   */
  @MethodAnnotation
  protected void copyFieldsFrom(LineStyleOptions copyFrom) {
    // This overwrites every field, including with null. Existing nested objects on this instance
    // are replaced, not updated in place.
    this.width = (copyFrom.width==null ? null : new SizeBindingOptions(copyFrom.width, null));
    this.colour = (copyFrom.colour==null ? null : new ColourBindingOptions(copyFrom.colour, null));
    this.opacity = (copyFrom.opacity==null ? null : new OpacityBindingOptions(copyFrom.opacity, null));
    this.label = (copyFrom.label==null ? null : new GeometryLabelOptions(copyFrom.label, null));
    this.tooltip = (copyFrom.tooltip==null ? null : new GeometryTooltipOptions(copyFrom.tooltip, null));
    this.arrow = (copyFrom.arrow==null ? null : new LineArrowOptions(copyFrom.arrow, null));
  }

  /** Returns a deep copy of this bean. */
  @Override
  @MethodAnnotation
  public Bean copy() {
    // This goes through the copy constructor, so nested fields are copied as described there.
    return new LineStyleOptions(this, null);
  }

}
