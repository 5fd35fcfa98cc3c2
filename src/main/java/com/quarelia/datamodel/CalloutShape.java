/*
 * Holds the kind and the size of a callout on top of the parent shape's state. Its equality, hash
 * and copy each run the parent's version first and then add these three fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

/**
 * A bounded shape on the canvas that calls out a part of the workflow: a rectangle, note, ellipse
 * or text box of a given size.
 */
@TypeInfo(group = "DataManagerApi", value = "CalloutShape")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class CalloutShape extends Shape {

  /**
   * A new callout is a rectangle with width and height 0.
   */
  public ShapeType shapeType = ShapeType.RECTANGLE;
  public double width;
  public double height;

  public CalloutShape() { }

  @Override
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    if (!super.isEqualToNested(obj, filterForNested)) {
      return false;
    }
    // Both equality forms share one comparison of the callout's own fields, made only after the
    // parent's check passes.
    return sameOwnFields((CalloutShape) obj);
  }

  @Override
  public boolean isEqualTo(Bean obj)
  {
    if (!super.isEqualTo(obj)) {
      return false;
    }
    return sameOwnFields((CalloutShape) obj);
  }

  private boolean sameOwnFields(CalloutShape other)
  {
    if (shapeType != other.shapeType)
      return false;
    // Comparing bit patterns makes NaN equal NaN and tells 0.0 apart from -0.0, unlike ==, which
    // keeps equality consistent with the hash below.
    if (Double.doubleToLongBits(width) != Double.doubleToLongBits(other.width))
      return false;
    if (Double.doubleToLongBits(height) != Double.doubleToLongBits(other.height))
      return false;
    return true;
  }

  @Override
  public int hashCode()
  {
    final int PRIME = 31;
    int result = super.hashCode();
    // The kind hashes by its ordinal, or 0 when null, so reordering ShapeType changes every hash.
    result = PRIME * result + (shapeType == null ? 0 : shapeType.ordinal());
    // Each double folds its 64 bits into an int by xoring the high and low halves, so a width of
    // 0.0 adds 0.
    result = PRIME * result + (int) (Double.doubleToLongBits(width) ^ (Double.doubleToLongBits(width) >>> 32));
    result = PRIME * result + (int) (Double.doubleToLongBits(height) ^ (Double.doubleToLongBits(height) >>> 32));
    return result;
  }

  @Override
  public Bean copy()
  {
    return new CalloutShape(this, null);
  }

  /**
   * The marker argument is never read.
   */
  public CalloutShape(CalloutShape copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.shapeType = copyFrom.shapeType;
    this.width = copyFrom.width;
    this.height = copyFrom.height;
  }
}
