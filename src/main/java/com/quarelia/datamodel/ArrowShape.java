/*
 * Extends a Shape with five double values and layers equality, hashing and copying for them over
 * Shape's own. Each equality method first asks Shape to compare the inherited part and only then
 * checks the five doubles in declaration order. Doubles are compared by their raw bit patterns,
 * and the hash folds those same patterns, so equality and hashing agree. copy() goes through the
 * copy constructor, which chains to Shape's copy constructor before filling in the doubles.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group = "DataManagerApi", value = "ArrowShape")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class ArrowShape extends Shape {

  public double dx;

  public double dy;

  public double arrowR;

  public double arrowheadR;

  public double arrowheadLength;

  /**
   * All five values start at 0.0.
   */
  public ArrowShape() {
  }

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
    if (!super.isEqualToNested(obj, filterForNested)) {
      return false;
    }
    // Reached only once the Shape part matches; the cast throws ClassCastException if obj is not
    // an ArrowShape.
    final ArrowShape other = (ArrowShape) obj;
    // Bit comparison makes NaN equal to NaN but 0.0 different from -0.0, unlike ==.
    if (Double.doubleToLongBits(this.dx) != Double.doubleToLongBits(other.dx)) {
      return false;
    }
    if (Double.doubleToLongBits(this.dy) != Double.doubleToLongBits(other.dy)) {
      return false;
    }
    if (Double.doubleToLongBits(this.arrowR) != Double.doubleToLongBits(other.arrowR)) {
      return false;
    }
    if (Double.doubleToLongBits(this.arrowheadR) != Double.doubleToLongBits(other.arrowheadR)) {
      return false;
    }
    if (Double.doubleToLongBits(this.arrowheadLength) != Double.doubleToLongBits(other.arrowheadLength)) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(final Bean obj) {
    if (!super.isEqualTo(obj)) {
      return false;
    }
    final ArrowShape other = (ArrowShape) obj;
    if (Double.doubleToLongBits(this.dx) != Double.doubleToLongBits(other.dx)) {
      return false;
    }
    if (Double.doubleToLongBits(this.dy) != Double.doubleToLongBits(other.dy)) {
      return false;
    }
    if (Double.doubleToLongBits(this.arrowR) != Double.doubleToLongBits(other.arrowR)) {
      return false;
    }
    if (Double.doubleToLongBits(this.arrowheadR) != Double.doubleToLongBits(other.arrowheadR)) {
      return false;
    }
    if (Double.doubleToLongBits(this.arrowheadLength) != Double.doubleToLongBits(other.arrowheadLength)) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    Labels.init();
    // Starts from Shape's hash times 31, then adds each double in field order the way
    // Double.hashCode does, XORing the high and low 32 bits: 1.0 (bits 0x3FF0000000000000)
    // contributes 0x3FF00000 and 0.0 contributes 0.
    int hash = super.hashCode() * 31;
    long dxBits = Double.doubleToLongBits(this.dx);
    long dyBits = Double.doubleToLongBits(this.dy);
    long arrowRBits = Double.doubleToLongBits(this.arrowR);
    long arrowheadRBits = Double.doubleToLongBits(this.arrowheadR);
    long arrowheadLengthBits = Double.doubleToLongBits(this.arrowheadLength);
    int result = ((((hash + (int) (dxBits ^ dxBits >>> 32)) * 31
        + (int) (dyBits ^ dyBits >>> 32)) * 31
        + (int) (arrowRBits ^ arrowRBits >>> 32)) * 31
        + (int) (arrowheadRBits ^ arrowheadRBits >>> 32)) * 31
        + (int) (arrowheadLengthBits ^ arrowheadLengthBits >>> 32);
    // Registers the labels when no bean registry is present
    if (Bean.getRegistryInstance() == null) {
      Labels.register(new String[3]);
    }
    return result;
  }

  public ArrowShape(final ArrowShape copyFrom, final ArgumentHolder dummy) {
    // The second parameter is not read, and null is passed on to Shape's constructor as well.
    super(copyFrom, null);
    this.dx = copyFrom.dx;
    this.dy = copyFrom.dy;
    this.arrowR = copyFrom.arrowR;
    this.arrowheadR = copyFrom.arrowheadR;
    this.arrowheadLength = copyFrom.arrowheadLength;
  }

  @MethodAnnotation
  protected void copyFields(final ArrowShape copyFrom) {
    // Shape's fields are copied first, then the five doubles, which are plain values and need no
    // deeper copy.
    super.copyFields(copyFrom);
    this.dx = copyFrom.dx;
    this.dy = copyFrom.dy;
    this.arrowR = copyFrom.arrowR;
    this.arrowheadR = copyFrom.arrowheadR;
    this.arrowheadLength = copyFrom.arrowheadLength;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Always yields an ArrowShape built by the copy constructor.
    return new ArrowShape(this, null);
  }

}
