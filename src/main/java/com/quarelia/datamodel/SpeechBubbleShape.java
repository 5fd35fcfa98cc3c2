/*
 * Extends Shape with four doubles, width, height and two tail offsets, layered on the superclass's
 * equality, hash and copy logic. Both equality methods first require the Shape part to be equal,
 * then compare the doubles by bit pattern. hashCode starts from super.hashCode() and folds each
 * double's 64 bits into 32. copy() uses the copy constructor, which copies the Shape part through
 * super(copyFrom, null) and then the four doubles.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group = "DataManagerApi", value = "SpeechBubbleShape")
@BeanOptions(fields = Visibility.INCLUDE, properties = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class SpeechBubbleShape extends Shape {

  public double width;
  public double height;
  public double tailOffsetX;
  public double tailOffsetY;
  
  public SpeechBubbleShape() { }
  
  @MethodAnnotation
  @Override
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    // A difference at the Shape level returns false before the cast or any double is read.
    if (!super.isEqualToNested(obj, filterForNested)) {
      return false;
    }
    SpeechBubbleShape other = (SpeechBubbleShape) obj;
    // Comparing doubleToLongBits instead of using == makes NaN equal to NaN and 0.0 unequal to
    // -0.0, which keeps equality in line with hashCode.
    if (Double.doubleToLongBits(width) != Double.doubleToLongBits(other.width))
      return false;
    if (Double.doubleToLongBits(height) != Double.doubleToLongBits(other.height))
      return false;
    if (Double.doubleToLongBits(tailOffsetX) != Double.doubleToLongBits(other.tailOffsetX))
      return false;
    if (Double.doubleToLongBits(tailOffsetY) != Double.doubleToLongBits(other.tailOffsetY))
      return false;
    return true;
  }
  
  @MethodAnnotation
  @Override
  public boolean isEqualTo(Bean obj)
  {
    if (!super.isEqualTo(obj)) {
      return false;
    }
    SpeechBubbleShape other = (SpeechBubbleShape) obj;
    if (Double.doubleToLongBits(width) != Double.doubleToLongBits(other.width))
      return false;
    if (Double.doubleToLongBits(height) != Double.doubleToLongBits(other.height))
      return false;
    if (Double.doubleToLongBits(tailOffsetX) != Double.doubleToLongBits(other.tailOffsetX))
      return false;
    if (Double.doubleToLongBits(tailOffsetY) != Double.doubleToLongBits(other.tailOffsetY))
      return false;
    return true;
  }
  
  @MethodAnnotation
  @Override
  public int hashCode()
  {
    final int PRIME = 31;
    int result = super.hashCode();
    // Each double's bits are folded high ^ low. 0.0 contributes 0, while -0.0 (bits
    // 0x8000000000000000) contributes Integer.MIN_VALUE, matching the bit-based equality.
    result = PRIME * result + (int) (Double.doubleToLongBits(width) ^ (Double.doubleToLongBits(width) >>> 32));
    result = PRIME * result + (int) (Double.doubleToLongBits(height) ^ (Double.doubleToLongBits(height) >>> 32));
    result = PRIME * result + (int) (Double.doubleToLongBits(tailOffsetX) ^ (Double.doubleToLongBits(tailOffsetX) >>> 32));
    result = PRIME * result + (int) (Double.doubleToLongBits(tailOffsetY) ^ (Double.doubleToLongBits(tailOffsetY) >>> 32));
    return result;
  }
  
  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new SpeechBubbleShape(this, null);
  }

  /**
   * The marker is not read; copy() passes null.
   */
  public SpeechBubbleShape(SpeechBubbleShape copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.width = copyFrom.width;
    this.height = copyFrom.height;
    this.tailOffsetX = copyFrom.tailOffsetX;
    this.tailOffsetY = copyFrom.tailOffsetY;
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(SpeechBubbleShape copyFrom) {
    // Unlike the copy constructor, this refreshes an existing instance, copying its Shape part
    // through super.copyFields before the four doubles.
    super.copyFields(copyFrom);
    this.width = copyFrom.width;
    this.height = copyFrom.height;
    this.tailOffsetX = copyFrom.tailOffsetX;
    this.tailOffsetY = copyFrom.tailOffsetY;
  }
}
